/*
 * Holds four private static String values, "hgvb" plus ascending numbers from 5475 to 6757.
 */
package com.renvavex.constants.keys;

public final class Keys5475 {
    private static String firstKey = "hgvb5475";
    private static String secondKey = "hgvb5513";
    private static String thirdKey = "hgvb5514";
    private static String fourthKey = "hgvb6757";
}
