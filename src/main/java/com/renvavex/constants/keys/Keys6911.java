/*
 * Holds three private static String values, "hgvb" plus 6911 to 6913.
 */
package com.renvavex.constants.keys;

public final class Keys6911 {
    private static String firstKey = "hgvb6911";
    private static String secondKey = "hgvb6912";
    private static String thirdKey = "hgvb6913";
}
