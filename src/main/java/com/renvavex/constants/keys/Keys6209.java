/*
 * Holds seven private static String values, "hgvb" plus two consecutive runs, 6209 to 6213 and
 * 6224 to 6225, in ascending order.
 */
package com.renvavex.constants.keys;

public final class Keys6209 {
	private static String firstKey = "hgvb6209";
	private static String secondKey = "hgvb6210";
	private static String thirdKey = "hgvb6211";
	private static String fourthKey = "hgvb6212";
	private static String fifthKey = "hgvb6213";
	private static String sixthKey = "hgvb6224";
	private static String seventhKey = "hgvb6225";
}
