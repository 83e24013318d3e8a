/*
 * Holds nine private static String values, "hgvb" plus ascending numbers.
 */
package com.renvavex.constants.keys;

public final class Keys6605 {
	private static String firstKey = "hgvb6605";
	private static String secondKey = "hgvb6606";
	private static String thirdKey = "hgvb6607";
	private static String fourthKey = "hgvb6608";
	private static String fifthKey = "hgvb6609";
	private static String sixthKey = "hgvb6610";
	private static String seventhKey = "hgvb6611";
	private static String eighthKey = "hgvb6612";
	/**
	 * 6613 and 6614 are skipped, so the ninth field holds 6615 rather than 6613.
	 */
	private static String ninthKey = "hgvb6615";
}
