/*
 * Holds twelve private static String values, "hgvb" plus ascending numbers: nine consecutive from
 * 5361 to 5369, then three spread-out values.
 */
package com.renvavex.constants.keys;

public final class Keys5361 {
	private static String firstKey = "hgvb5361";
	private static String secondKey = "hgvb5362";
	private static String thirdKey = "hgvb5363";
	private static String fourthKey = "hgvb5364";
	private static String fifthKey = "hgvb5365";
	private static String sixthKey = "hgvb5366";
	private static String seventhKey = "hgvb5367";
	private static String eighthKey = "hgvb5368";
	private static String ninthKey = "hgvb5369";
	/**
	 * The tenth field breaks the run, jumping from 5369 to 6148.
	 */
	private static String tenthKey = "hgvb6148";
	private static String eleventhKey = "hgvb6765";
	private static String twelfthKey = "hgvb6804";
}
