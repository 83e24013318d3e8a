/*
 * Holds nineteen private static String values, "hgvb" plus ascending numbers from 5291 to 6966.
 * The class is final with no declared constructor, so the compiler supplies a public no-argument
 * one, and any instance carries no state of its own since every field is static.
 */
package com.renvavex.constants.keys;

public final class Keys5291 {
    private static String firstKey = "hgvb5291";
    private static String secondKey = "hgvb5292";
    /**
     * 5293 is skipped between the second and third fields.
     */
    private static String thirdKey = "hgvb5294";
    private static String fourthKey = "hgvb5295";
    private static String fifthKey = "hgvb5296";
    private static String sixthKey = "hgvb5297";
    private static String seventhKey = "hgvb5298";
    private static String eighthKey = "hgvb5299";
    /**
     * 5308 sits here while its neighbours 5307 and 5309 are in Keys5305, so the number ranges of
     * different classes interleave.
     */
    private static String ninthKey = "hgvb5308";
    private static String tenthKey = "hgvb5543";
    private static String eleventhKey = "hgvb5604";
    private static String twelfthKey = "hgvb5605";
    private static String thirteenthKey = "hgvb5606";
    private static String fourteenthKey = "hgvb6049";
    private static String fifteenthKey = "hgvb6767";
    private static String sixteenthKey = "hgvb6922";
    private static String seventeenthKey = "hgvb6927";
    private static String eighteenthKey = "hgvb6929";
    private static String nineteenthKey = "hgvb6966";
}
