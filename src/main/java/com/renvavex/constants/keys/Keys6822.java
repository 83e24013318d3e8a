/*
 * Holds eleven private static String values, "hgvb" plus ascending numbers in three consecutive
 * runs.
 */
package com.renvavex.constants.keys;

public final class Keys6822 {
	private static String firstKey = "hgvb6822";
	private static String secondKey = "hgvb6823";
	private static String thirdKey = "hgvb6824";
	private static String fourthKey = "hgvb6825";
	private static String fifthKey = "hgvb6826";
	private static String sixthKey = "hgvb6827";
	/**
	 * After 6822 to 6827 the numbers jump to 6845 to 6847, then to 6853 and 6854.
	 */
	private static String seventhKey = "hgvb6845";
	private static String eighthKey = "hgvb6846";
	private static String ninthKey = "hgvb6847";
	private static String tenthKey = "hgvb6853";
	private static String eleventhKey = "hgvb6854";
}
