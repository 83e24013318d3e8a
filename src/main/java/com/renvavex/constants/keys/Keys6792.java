/*
 * Holds thirteen private static String values under the "hgvb" prefix; they are not all in numeric
 * order, and not all of them are purely numeric after the prefix.
 */
package com.renvavex.constants.keys;

public final class Keys6792 {
    private static String firstKey = "hgvb6792";
    private static String secondKey = "hgvb6793";
    /**
     * 6880 stands third, out of numeric order between 6793 and 6794.
     */
    private static String thirdKey = "hgvb6880";
    /**
     * This value begins with the second field's value, so a startsWith match on "hgvb6793" matches
     * both fields.
     */
    private static String fourthKey = "hgvb6793_scnt";
    private static String fifthKey = "hgvb6794";
    private static String sixthKey = "hgvb6795";
    private static String seventhKey = "hgvb6796";
    private static String eighthKey = "hgvb6797";
    private static String ninthKey = "hgvb6799";
    private static String tenthKey = "hgvb6800";
    private static String eleventhKey = "hgvb6801";
    private static String twelfthKey = "hgvb6802";
    private static String thirteenthKey = "hgvb6803";
}
