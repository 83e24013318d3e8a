/*
 * Holds three private static String values, "hgvb" plus 5802 to 5804.
 */
package com.renvavex.constants.keys;

public final class Keys5802 {
    private static String firstKey = "hgvb5802";
    private static String secondKey = "hgvb5803";
    private static String thirdKey = "hgvb5804";
}
