/*
 * Holds three private static String values, "hgvb" plus 6195, 6196 and 6199.
 */
package com.renvavex.constants.keys;

public final class Keys6195 {
	private static String firstKey = "hgvb6195";
	private static String secondKey = "hgvb6196";
	private static String thirdKey = "hgvb6199";
}
