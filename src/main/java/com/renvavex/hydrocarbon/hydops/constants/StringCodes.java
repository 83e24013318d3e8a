/*
 * Holds nineteen private static String codes in two groups split by a blank line: twelve that
 * start with "ab" and seven that start with "hydopse".
 */
package com.renvavex.hydrocarbon.hydops.constants;

/**
 * String类型的Code集合
 */
public final class StringCodes {
    /**
     * Only code1 uses "abp"; code2 to code12 use "abcbe" with numeric suffixes that rise from 002
     * to 2080.
     */
    private static String code1 = "abp0001";
    private static String code2 = "abcbe002";
    private static String code3 = "abcbe003";
    private static String code4 = "abcbe004";
    private static String code5 = "abcbe095";
    private static String code6 = "abcbe2022";
    private static String code7 = "abcbe2034";
    private static String code8 = "abcbe2043";
    private static String code9 = "abcbe2056";
    private static String code10 = "abcbe2063";
    private static String code11 = "abcbe2075";
    private static String code12 = "abcbe2080";

    private static String code13 = "hydopse072";
    private static String code14 = "hydopse078";
    private static String code15 = "hydopse087";
    private static String code16 = "hydopse091";
    private static String code17 = "hydopse101";
    private static String code18 = "hydopse124";
    private static String code19 = "hydopse136";

}
