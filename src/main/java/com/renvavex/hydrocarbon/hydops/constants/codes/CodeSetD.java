/*
 * Six private static String codes, "abcb097" to "abcb102", whose numbers rise by one per field.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetD {
    private static String code1 = "abcb097";
    private static String code2 = "abcb098";
    private static String code3 = "abcb099";
    private static String code4 = "abcb100";
    private static String code5 = "abcb101";
    private static String code6 = "abcb102";
}
