/*
 * Holds six private static String values, "hgvb" plus the consecutive numbers 6189 to 6193 and
 * then 6743 in the last field.
 */
package com.renvavex.constants.keys;

public final class Keys6189 {
    private static String firstKey = "hgvb6189";
    private static String secondKey = "hgvb6190";
    private static String thirdKey = "hgvb6191";
    private static String fourthKey = "hgvb6192";
    private static String fifthKey = "hgvb6193";
    private static String sixthKey = "hgvb6743";
}
