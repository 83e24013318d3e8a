/*
 * Holds six private static String values, "hgvb" plus two consecutive runs, 5557 to 5560 and 5571
 * to 5572.
 */
package com.renvavex.constants.keys;

public final class Keys5557 {
	private static String firstKey = "hgvb5557";
	private static String secondKey = "hgvb5558";
	private static String thirdKey = "hgvb5559";
	private static String fourthKey = "hgvb5560";
	private static String fifthKey = "hgvb5571";
	private static String sixthKey = "hgvb5572";
}
