/*
 * Holds four private static String values, "hgvb" plus 5477 to 5479 and then 5625.
 */
package com.renvavex.constants.keys;

public final class Keys5477 {
    private static String firstKey = "hgvb5477";
    private static String secondKey = "hgvb5478";
    private static String thirdKey = "hgvb5479";
    private static String fourthKey = "hgvb5625";
}
