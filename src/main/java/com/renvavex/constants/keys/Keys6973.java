/*
 * Holds four private static String values, "hgvb" plus 6973, 6974, 6979 and 6980.
 */
package com.renvavex.constants.keys;

public final class Keys6973 {
	private static String firstKey = "hgvb6973";
	private static String secondKey = "hgvb6974";
	private static String thirdKey = "hgvb6979";
	private static String fourthKey = "hgvb6980";
}
