/*
 * Holds six private static String values, "hgvb" plus 6582, 6583, the run 6730 to 6732, and 6758.
 */
package com.renvavex.constants.keys;

public final class Keys6582 {
    private static String firstKey = "hgvb6582";
    private static String secondKey = "hgvb6583";
    private static String thirdKey = "hgvb6730";
    private static String fourthKey = "hgvb6731";
    private static String fifthKey = "hgvb6732";
    private static String sixthKey = "hgvb6758";
}
