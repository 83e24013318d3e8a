/*
 * Holds four private static String values, "abcb" plus ascending numbers from 2057 to 2062.
 */
package com.renvavex.constants.keys;

public final class Keys2057 {
    private static String firstKey = "abcb2057";
    private static String secondKey = "abcb2060";
    private static String thirdKey = "abcb2061";
    private static String fourthKey = "abcb2062";
}
