/*
 * Holds four private static String values, "hgvb" plus 6123 to 6125 and then 6207.
 */
package com.renvavex.constants.keys;

public final class Keys6123 {
    private static String firstKey = "hgvb6123";
    private static String secondKey = "hgvb6124";
    private static String thirdKey = "hgvb6125";
    private static String fourthKey = "hgvb6207";
}
