/*
 * Holds four private static String values, "hgvb" plus the consecutive numbers 5736 to 5739.
 */
package com.renvavex.constants.keys;

public final class Keys5736 {
    private static String firstKey = "hgvb5736";
    private static String secondKey = "hgvb5737";
    private static String thirdKey = "hgvb5738";
    private static String fourthKey = "hgvb5739";
}
