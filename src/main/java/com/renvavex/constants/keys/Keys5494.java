/*
 * Holds fifteen private static String values, "hgvb" plus ascending numbers from 5494 to 6909.
 */
package com.renvavex.constants.keys;

public final class Keys5494 {
    private static String firstKey = "hgvb5494";
    private static String secondKey = "hgvb5495";
    private static String thirdKey = "hgvb5496";
    /**
     * The numbers skip 5497 to 5509 here; 5498 to 5500 are in Keys5498, and 5504 to 5506 and 5509
     * are in Keys5504.
     */
    private static String fourthKey = "hgvb5510";
    private static String fifthKey = "hgvb5511";
    private static String sixthKey = "hgvb5512";
    private static String seventhKey = "hgvb5587";
    private static String eighthKey = "hgvb6046";
    private static String ninthKey = "hgvb6275";
    private static String tenthKey = "hgvb6276";
    private static String eleventhKey = "hgvb6759";
    private static String twelfthKey = "hgvb6764";
    /**
     * The last three fields form the run 6907 to 6909.
     */
    private static String thirteenthKey = "hgvb6907";
    private static String fourteenthKey = "hgvb6908";
    private static String fifteenthKey = "hgvb6909";
}
