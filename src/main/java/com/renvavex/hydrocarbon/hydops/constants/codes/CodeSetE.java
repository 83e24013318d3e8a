/*
 * Five private static String codes with the "abcb" prefix, numbered 010, 011, 012, 046 and 2049.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetE {
    private static String code1 = "abcb010";
    private static String code2 = "abcb011";
    private static String code3 = "abcb012";
    private static String code4 = "abcb046";
    private static String code5 = "abcb2049";
}
