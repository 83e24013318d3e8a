/*
 * Holds six private static String values, "hgvb" plus the consecutive numbers 6586 to 6591, so the
 * n-th field holds 6585 plus n.
 */
package com.renvavex.constants.keys;

public final class Keys6586 {
    private static String firstKey = "hgvb6586";
    private static String secondKey = "hgvb6587";
    private static String thirdKey = "hgvb6588";
    private static String fourthKey = "hgvb6589";
    private static String fifthKey = "hgvb6590";
    private static String sixthKey = "hgvb6591";
}
