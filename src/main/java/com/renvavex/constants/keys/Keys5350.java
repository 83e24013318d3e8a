/*
 * Holds six private static String values, "hgvb" plus 5350 to 5354 consecutively and then 6270.
 */
package com.renvavex.constants.keys;

public final class Keys5350 {
	private static String firstKey = "hgvb5350";
	private static String secondKey = "hgvb5351";
	private static String thirdKey = "hgvb5352";
	private static String fourthKey = "hgvb5353";
	private static String fifthKey = "hgvb5354";
	private static String sixthKey = "hgvb6270";
}
