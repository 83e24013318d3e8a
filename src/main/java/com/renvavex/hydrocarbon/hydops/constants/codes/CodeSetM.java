/*
 * Five private static String codes with the "abcb" prefix: 2035, 2038 to 2040, and 2042.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetM {
    private static String code1 = "abcb2035";
    private static String code2 = "abcb2038";
    private static String code3 = "abcb2039";
    private static String code4 = "abcb2040";
    private static String code5 = "abcb2042";
}
