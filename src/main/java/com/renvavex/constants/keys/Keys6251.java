/*
 * Holds three private static String values, "hgvb" plus 6251 to 6253.
 */
package com.renvavex.constants.keys;

public final class Keys6251 {
	private static String firstKey = "hgvb6251";
	private static String secondKey = "hgvb6252";
	private static String thirdKey = "hgvb6253";
}
