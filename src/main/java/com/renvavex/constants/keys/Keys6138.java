/*
 * Holds three private static String values, "hgvb" plus 6138 to 6140.
 */
package com.renvavex.constants.keys;

public final class Keys6138 {
	private static String firstKey = "hgvb6138";
	private static String secondKey = "hgvb6139";
	private static String thirdKey = "hgvb6140";
}
