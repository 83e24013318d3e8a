/*
 * Holds eight private static String values, "hgvb" plus ascending numbers; the first three run
 * 5282 to 5284 and the other five lie above 6000.
 */
package com.renvavex.constants.keys;

public final class Keys5282 {
	private static String firstKey = "hgvb5282";
	private static String secondKey = "hgvb5283";
	private static String thirdKey = "hgvb5284";
	private static String fourthKey = "hgvb6273";
	private static String fifthKey = "hgvb6570";
	private static String sixthKey = "hgvb6571";
	private static String seventhKey = "hgvb6766";
	private static String eighthKey = "hgvb6961";
}
