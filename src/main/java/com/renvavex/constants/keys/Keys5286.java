/*
 * Holds six private static String values, "hgvb" plus ascending numbers, beginning with the
 * consecutive run 5286 to 5289.
 */
package com.renvavex.constants.keys;

public final class Keys5286 {
	private static String firstKey = "hgvb5286";
	private static String secondKey = "hgvb5287";
	private static String thirdKey = "hgvb5288";
	private static String fourthKey = "hgvb5289";
	private static String fifthKey = "hgvb5617";
	private static String sixthKey = "hgvb6272";
}
