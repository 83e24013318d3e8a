/*
 * Four private static String codes, "abcb2076" to "abcb2079", one per consecutive number.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetH {
    private static String code1 = "abcb2076";
    private static String code2 = "abcb2077";
    private static String code3 = "abcb2078";
    private static String code4 = "abcb2079";
}
