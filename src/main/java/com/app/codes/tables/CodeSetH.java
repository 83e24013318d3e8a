package com.app.codes.tables;

/**
 * Keeps ten private static string codes whose digits are not one run: 006 skips to 008, 047 jumps
 * to 2020, and 2020 and 2021 come before 614 and 615, so a field's index says nothing about its
 * value.
 */
public final class CodeSetH {
    private static                     String code1 = "abcb005";
	private static                   String code2 = "abcb006";
    private static                   String code3 = "abcb008";
    private static                   String code4 = "abcb009";
    private static                   String code5 = "abcb043";
    private static                   String code6 = "abcb047";
    private static                   String code7 = "abcb2020";
    private static                   String code8 = "abcb2021";
    private static                   String code9 = "abcb614";
    private static                   String code10 = "abcb615";
}
