/*
 * Holds three private static String values, "hgvb" plus 6943 to 6945.
 */
package com.renvavex.constants.keys;

public final class Keys6943 {
	private static String firstKey = "hgvb6943";
	private static String secondKey = "hgvb6944";
	private static String thirdKey = "hgvb6945";
}
