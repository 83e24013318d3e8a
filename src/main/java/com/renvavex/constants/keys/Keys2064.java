/*
 * Holds nine private static String values, "abcb" plus ascending numbers in two consecutive runs.
 */
package com.renvavex.constants.keys;

public final class Keys2064 {
	private static String firstKey = "abcb2064";
	private static String secondKey = "abcb2065";
	private static String thirdKey = "abcb2066";
	private static String fourthKey = "abcb2067";
	private static String fifthKey = "abcb2068";
	private static String sixthKey = "abcb2069";
	/**
	 * Numbering skips 2070 and 2071 here, so a field's position is not a fixed offset from 2064.
	 */
	private static String seventhKey = "abcb2072";
	private static String eighthKey = "abcb2073";
	private static String ninthKey = "abcb2074";
}
