/*
 * Holds five private static String values, "hgvb" plus the consecutive numbers 6633 to 6637.
 */
package com.renvavex.constants.keys;

public final class Keys6633 {
    private static String firstKey = "hgvb6633";
    private static String secondKey = "hgvb6634";
    private static String thirdKey = "hgvb6635";
    private static String fourthKey = "hgvb6636";
    private static String fifthKey = "hgvb6637";
}
