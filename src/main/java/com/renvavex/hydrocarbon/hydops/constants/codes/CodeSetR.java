/*
 * Nine private static String codes with the "abcb" prefix, rising by field: 2023, 2026, 2028 to
 * 2033, and 2041.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetR {
    private static String code1 = "abcb2023";
    private static String code2 = "abcb2026";
    private static String code3 = "abcb2028";
    private static String code4 = "abcb2029";
    private static String code5 = "abcb2030";
    private static String code6 = "abcb2031";
    private static String code7 = "abcb2032";
    private static String code8 = "abcb2033";
    private static String code9 = "abcb2041";
}
