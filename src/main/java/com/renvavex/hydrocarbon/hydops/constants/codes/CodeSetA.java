/*
 * Nine private static String codes, each "abcb" followed by a four-digit number that rises with
 * the field index, from 2064 to 2074.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetA {
    private static String code1 = "abcb2064";
    private static String code2 = "abcb2065";
    private static String code3 = "abcb2066";
    private static String code4 = "abcb2067";
    private static String code5 = "abcb2068";
    private static String code6 = "abcb2069";
    private static String code7 = "abcb2072";
    private static String code8 = "abcb2073";
    private static String code9 = "abcb2074";
}
