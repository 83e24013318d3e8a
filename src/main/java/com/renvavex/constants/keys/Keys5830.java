/*
 * Holds two private static String values, "hgvb" followed by 5830 and 5841.
 */
package com.renvavex.constants.keys;

public final class Keys5830 {
	private static String firstKey = "hgvb5830";
	private static String secondKey = "hgvb5841";
}
