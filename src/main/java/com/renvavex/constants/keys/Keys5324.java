/*
 * Holds seven private static String values, "hgvb" plus ascending numbers: six consecutive from
 * 5324 to 5329, then 6047.
 */
package com.renvavex.constants.keys;

public final class Keys5324 {
    private static String firstKey = "hgvb5324";
    private static String secondKey = "hgvb5325";
    private static String thirdKey = "hgvb5326";
    private static String fourthKey = "hgvb5327";
    private static String fifthKey = "hgvb5328";
    private static String sixthKey = "hgvb5329";
    private static String seventhKey = "hgvb6047";
}
