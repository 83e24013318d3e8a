/*
 * Holds ten private static String values, "hgvb" plus ascending numbers.
 */
package com.renvavex.constants.keys;

public final class Keys6806 {
    private static String firstKey = "hgvb6806";
    private static String secondKey = "hgvb6807";
    private static String thirdKey = "hgvb6808";
    private static String fourthKey = "hgvb6809";
    /**
     * 6810 is skipped, so from the fifth field on each value is one higher than a plain count from
     * 6806.
     */
    private static String fifthKey = "hgvb6811";
    private static String sixthKey = "hgvb6812";
    private static String seventhKey = "hgvb6813";
    /**
     * The last three fields jump to the run 6818 to 6820.
     */
    private static String eighthKey = "hgvb6818";
    private static String ninthKey = "hgvb6819";
    private static String tenthKey = "hgvb6820";
}
