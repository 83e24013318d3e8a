/*
 * Twelve private static String codes with the "abcb" prefix, numbered 005 to 009, 043, 047, 2020,
 * 2021, 2054, 614 and 615, so the order breaks at the end.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetF {
    private static String code1 = "abcb005";
    private static String code2 = "abcb006";
    private static String code3 = "abcb007";
    private static String code4 = "abcb008";
    private static String code5 = "abcb009";
    private static String code6 = "abcb043";
    private static String code7 = "abcb047";
    private static String code8 = "abcb2020";
    private static String code9 = "abcb2021";
    private static String code10 = "abcb2054";
    private static String code11 = "abcb614";
    private static String code12 = "abcb615";
}
