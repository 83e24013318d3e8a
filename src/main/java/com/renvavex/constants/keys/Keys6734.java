/*
 * Holds seven private static String values, "hgvb" plus the consecutive numbers 6734 to 6740, so
 * the n-th field holds 6733 plus n.
 */
package com.renvavex.constants.keys;

public final class Keys6734 {
	private static String firstKey = "hgvb6734";
	private static String secondKey = "hgvb6735";
	private static String thirdKey = "hgvb6736";
	private static String fourthKey = "hgvb6737";
	private static String fifthKey = "hgvb6738";
	private static String sixthKey = "hgvb6739";
	private static String seventhKey = "hgvb6740";
}
