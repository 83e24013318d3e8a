/*
 * Holds four private static String values, "hgvb" plus the consecutive numbers 6040 to 6043.
 */
package com.renvavex.constants.keys;

public final class Keys6040 {
	private static String firstKey = "hgvb6040";
	private static String secondKey = "hgvb6041";
	private static String thirdKey = "hgvb6042";
	private static String fourthKey = "hgvb6043";
}
