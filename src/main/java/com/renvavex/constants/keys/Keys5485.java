/*
 * Holds four private static String values, "hgvb" plus 5485, 5486 and two higher numbers,
 * ascending.
 */
package com.renvavex.constants.keys;

public final class Keys5485 {
	private static String firstKey = "hgvb5485";
	private static String secondKey = "hgvb5486";
	private static String thirdKey = "hgvb5586";
	private static String fourthKey = "hgvb6789";
}
