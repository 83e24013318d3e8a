/*
 * Holds nine private static String values, "hgvb" plus ascending numbers in two consecutive runs
 * and one outlier.
 */
package com.renvavex.constants.keys;

public final class Keys5356 {
	private static String firstKey = "hgvb5356";
	private static String secondKey = "hgvb5357";
	private static String thirdKey = "hgvb5358";
	private static String fourthKey = "hgvb5359";
	/**
	 * After 5359 the numbers jump to the run 6768 to 6771, followed by 6963.
	 */
	private static String fifthKey = "hgvb6768";
	private static String sixthKey = "hgvb6769";
	private static String seventhKey = "hgvb6770";
	private static String eighthKey = "hgvb6771";
    private static String ninthKey = "hgvb6963";
}
