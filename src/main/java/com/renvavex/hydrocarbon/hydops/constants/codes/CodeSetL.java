/*
 * Four private static String codes with the "abcb" prefix: 2044, 2047, 2048 and 2055.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetL {
    private static String code1 = "abcb2044";
    private static String code2 = "abcb2047";
    private static String code3 = "abcb2048";
    private static String code4 = "abcb2055";
}
