/*
 * Holds three private static String values, "hgvb" plus 6109 to 6111.
 */
package com.renvavex.constants.keys;

public final class Keys6109 {
	private static String firstKey = "hgvb6109";
	private static String secondKey = "hgvb6110";
	private static String thirdKey = "hgvb6111";
}
