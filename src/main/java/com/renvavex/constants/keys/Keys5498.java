/*
 * Holds three private static String values, "hgvb" plus 5498 to 5500.
 */
package com.renvavex.constants.keys;

public final class Keys5498 {
	private static String firstKey = "hgvb5498";
	private static String secondKey = "hgvb5499";
	private static String thirdKey = "hgvb5500";
}
