/*
 * Holds four private static String values, "hgvb" plus 5490 to 5492 and then 5588.
 */
package com.renvavex.constants.keys;

public final class Keys5490 {
    private static String firstKey = "hgvb5490";
    private static String secondKey = "hgvb5491";
    private static String thirdKey = "hgvb5492";
    private static String fourthKey = "hgvb5588";
}
