/*
 * Holds thirteen private static String values, "hgvb" plus ascending numbers from 5806 to 6971.
 */
package com.renvavex.constants.keys;

public final class Keys5806 {
    private static String firstKey = "hgvb5806";
    private static String secondKey = "hgvb5807";
    private static String thirdKey = "hgvb5808";
    private static String fourthKey = "hgvb5903";
    private static String fifthKey = "hgvb5910";
    /**
     * From here every value lies above 6900, in the runs 6946 to 6947, 6952 to 6954 and 6969 to
     * 6971.
     */
    private static String sixthKey = "hgvb6946";
    private static String seventhKey = "hgvb6947";
    private static String eighthKey = "hgvb6952";
    private static String ninthKey = "hgvb6953";
    private static String tenthKey = "hgvb6954";
    private static String eleventhKey = "hgvb6969";
    private static String twelfthKey = "hgvb6970";
    private static String thirteenthKey = "hgvb6971";
}
