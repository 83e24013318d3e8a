/*
 * Holds seven private static String values, "hgvb" plus the consecutive numbers 6900 to 6906; the
 * run 6907 to 6909 is in Keys5494.
 */
package com.renvavex.constants.keys;

public final class Keys6900 {
    private static String firstKey = "hgvb6900";
    private static String secondKey = "hgvb6901";
    private static String thirdKey = "hgvb6902";
    private static String fourthKey = "hgvb6903";
    private static String fifthKey = "hgvb6904";
    private static String sixthKey = "hgvb6905";
    private static String seventhKey = "hgvb6906";
}
