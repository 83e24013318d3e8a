/*
 * Holds four private static String values, "hgvb" plus 5504 to 5506 and then 5509.
 */
package com.renvavex.constants.keys;

public final class Keys5504 {
	private static String firstKey = "hgvb5504";
	private static String secondKey = "hgvb5505";
	private static String thirdKey = "hgvb5506";
	private static String fourthKey = "hgvb5509";
}
