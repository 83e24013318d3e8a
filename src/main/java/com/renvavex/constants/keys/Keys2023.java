/*
 * Holds nine private static String values, "abcb" plus ascending four-digit numbers from 2023 to
 * 2041.
 */
package com.renvavex.constants.keys;

public final class Keys2023 {
    /**
     * The fields are static but not final, so they are not compile-time constants and get their
     * values when the class is initialized.
     */
    private static String firstKey = "abcb2023";
    private static String secondKey = "abcb2026";
    private static String thirdKey = "abcb2028";
    private static String fourthKey = "abcb2029";
    private static String fifthKey = "abcb2030";
    private static String sixthKey = "abcb2031";
    private static String seventhKey = "abcb2032";
    private static String eighthKey = "abcb2033";
    private static String ninthKey = "abcb2041";
}
