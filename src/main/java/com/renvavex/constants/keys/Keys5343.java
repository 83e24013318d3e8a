/*
 * Holds seven private static String values, "hgvb" plus 5343 to 5348 consecutively and then 6055.
 */
package com.renvavex.constants.keys;

public final class Keys5343 {
	private static String firstKey = "hgvb5343";
	private static String secondKey = "hgvb5344";
	private static String thirdKey = "hgvb5345";
	private static String fourthKey = "hgvb5346";
	private static String fifthKey = "hgvb5347";
	private static String sixthKey = "hgvb5348";
	private static String seventhKey = "hgvb6055";
}
