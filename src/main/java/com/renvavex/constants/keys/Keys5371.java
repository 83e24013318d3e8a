/*
 * Holds fourteen private static String values, "hgvb" plus ascending numbers starting at 5371.
 */
package com.renvavex.constants.keys;

public final class Keys5371 {
	private static String firstKey = "hgvb5371";
	private static String secondKey = "hgvb5372";
	private static String thirdKey = "hgvb5373";
	private static String fourthKey = "hgvb5374";
	private static String fifthKey = "hgvb5375";
	private static String sixthKey = "hgvb5376";
	private static String seventhKey = "hgvb5377";
	private static String eighthKey = "hgvb5378";
	private static String ninthKey = "hgvb5379";
	private static String tenthKey = "hgvb5380";
	/**
	 * 5381 and 5382 are skipped, so the first ten fields run 5371 to 5380 and the next three run
	 * 5383 to 5385.
	 */
	private static String eleventhKey = "hgvb5383";
	private static String twelfthKey = "hgvb5384";
	private static String thirteenthKey = "hgvb5385";
	/**
	 * The last field jumps from 5385 to 6638.
	 */
	private static String fourteenthKey = "hgvb6638";
}
