/*
 * Holds three private static String values, "hgvb" plus 5435 to 5437.
 */
package com.renvavex.constants.keys;

public final class Keys5435 {
    private static String firstKey = "hgvb5435";
    private static String secondKey = "hgvb5436";
    private static String thirdKey = "hgvb5437";
}
