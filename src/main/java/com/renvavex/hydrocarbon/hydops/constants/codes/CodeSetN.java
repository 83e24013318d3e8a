/*
 * Nine private static String codes with the "hydops" prefix, numbers rising by field: 125 to 128,
 * 130 to 132, 135 and 143.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetN {
    private static String code1 = "hydops125";
    private static String code2 = "hydops126";
    private static String code3 = "hydops127";
    private static String code4 = "hydops128";
    private static String code5 = "hydops130";
    private static String code6 = "hydops131";
    private static String code7 = "hydops132";
    private static String code8 = "hydops135";
    private static String code9 = "hydops143";
}
