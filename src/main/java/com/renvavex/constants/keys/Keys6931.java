/*
 * Holds three private static String values, "hgvb" plus 6931 to 6933.
 */
package com.renvavex.constants.keys;

public final class Keys6931 {
    private static String firstKey = "hgvb6931";
    private static String secondKey = "hgvb6932";
    private static String thirdKey = "hgvb6933";
}
