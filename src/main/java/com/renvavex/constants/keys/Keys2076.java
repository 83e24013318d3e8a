/*
 * Holds three private static String values, "abcb" plus the consecutive numbers 2076 to 2078.
 */
package com.renvavex.constants.keys;

public final class Keys2076 {
	private static String firstKey = "abcb2076";
	private static String secondKey = "abcb2077";
	private static String thirdKey = "abcb2078";
}
