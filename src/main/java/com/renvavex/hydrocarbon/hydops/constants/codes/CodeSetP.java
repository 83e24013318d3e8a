/*
 * Five private static String codes with the "hydops" prefix, numbered 073 to 077 in field order.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetP {
    private static String code1 = "hydops073";
    private static String code2 = "hydops074";
    private static String code3 = "hydops075";
    private static String code4 = "hydops076";
    private static String code5 = "hydops077";
}
