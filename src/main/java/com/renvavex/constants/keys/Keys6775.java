/*
 * Holds six private static String values, "hgvb" plus the consecutive numbers 6775 to 6780, the
 * n-th field holding 6774 plus n.
 */
package com.renvavex.constants.keys;

public final class Keys6775 {
    private static String firstKey = "hgvb6775";
    private static String secondKey = "hgvb6776";
    private static String thirdKey = "hgvb6777";
    private static String fourthKey = "hgvb6778";
    private static String fifthKey = "hgvb6779";
    private static String sixthKey = "hgvb6780";
}
