/*
 * Holds four private static String values, "hgvb" plus the consecutive numbers 6622 to 6625.
 */
package com.renvavex.constants.keys;

public final class Keys6622 {
	private static String firstKey = "hgvb6622";
	private static String secondKey = "hgvb6623";
	private static String thirdKey = "hgvb6624";
    private static String fourthKey = "hgvb6625";
}
