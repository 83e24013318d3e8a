/*
 * Holds four private static String values, "abcb" plus ascending numbers; 2054, just below 2055,
 * is in Keys005.
 */
package com.renvavex.constants.keys;

public final class Keys2044 {
    private static String firstKey = "abcb2044";
    private static String secondKey = "abcb2047";
    private static String thirdKey = "abcb2048";
    private static String fourthKey = "abcb2055";
}
