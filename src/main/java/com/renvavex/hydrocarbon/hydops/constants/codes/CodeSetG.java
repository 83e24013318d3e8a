/*
 * Four private static String codes with the "abcb" prefix: 2057, then 2060 to 2062.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetG {
    private static String code1 = "abcb2057";
    private static String code2 = "abcb2060";
    private static String code3 = "abcb2061";
    private static String code4 = "abcb2062";
}
