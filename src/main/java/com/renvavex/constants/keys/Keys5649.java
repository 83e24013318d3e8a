/*
 * Holds four private static String values, "hgvb" plus the consecutive numbers 5649 to 5652.
 */
package com.renvavex.constants.keys;

public final class Keys5649 {
    private static String firstKey = "hgvb5649";
    private static String secondKey = "hgvb5650";
    private static String thirdKey = "hgvb5651";
    private static String fourthKey = "hgvb5652";
}
