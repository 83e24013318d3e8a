/*
 * Holds eighteen private static String values under the "hgvb" prefix, each followed by a
 * four-digit number in ascending order starting at 5255. The fields are private, so other classes
 * cannot name them directly.
 */
package com.renvavex.constants.keys;

public final class Keys5255 {
    private static String firstKey = "hgvb5255";
    private static String secondKey = "hgvb5256";
    private static String thirdKey = "hgvb5257";
    private static String fourthKey = "hgvb5258";
    private static String fifthKey = "hgvb5259";
    /**
     * 5260 is skipped, so from here the value no longer equals 5254 plus the field's ordinal: the
     * sixth field holds 5261, not 5260.
     */
    private static String sixthKey = "hgvb5261";
    private static String seventhKey = "hgvb5262";
    private static String eighthKey = "hgvb5263";
    private static String ninthKey = "hgvb5264";
    private static String tenthKey = "hgvb5265";
    private static String eleventhKey = "hgvb5266";
    private static String twelfthKey = "hgvb5579";
    private static String thirteenthKey = "hgvb6170";
    private static String fourteenthKey = "hgvb6171";
    private static String fifteenthKey = "hgvb6172";
    private static String sixteenthKey = "hgvb6274";
    private static String seventeenthKey = "hgvb6533";
    private static String eighteenthKey = "hgvb6928";
}
