/*
 * Six private static String codes with the "hydops" prefix: 079, then 082 to 086, in field order.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetQ {
    private static String code1 = "hydops079";
    private static String code2 = "hydops082";
    private static String code3 = "hydops083";
    private static String code4 = "hydops084";
    private static String code5 = "hydops085";
    private static String code6 = "hydops086";
}
