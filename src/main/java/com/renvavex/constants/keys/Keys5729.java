/*
 * Holds five private static String values, "hgvb" plus the consecutive numbers 5729 to 5732 and
 * then 5856.
 */
package com.renvavex.constants.keys;

public final class Keys5729 {
	private static String firstKey = "hgvb5729";
	private static String secondKey = "hgvb5730";
	private static String thirdKey = "hgvb5731";
	private static String fourthKey = "hgvb5732";
    private static String fifthKey = "hgvb5856";
}
