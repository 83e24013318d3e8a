/*
 * Four private static String codes, "abcb2081" to "abcb2084", one per consecutive number.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetB {
    private static String code1 = "abcb2081";
    private static String code2 = "abcb2082";
    private static String code3 = "abcb2083";
    private static String code4 = "abcb2084";
}
