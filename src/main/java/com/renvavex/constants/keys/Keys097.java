/*
 * Holds six private static String values, "abcb" with the consecutive numbers 097 through 102,
 * written with three digits.
 */
package com.renvavex.constants.keys;

public final class Keys097 {
	private static String firstKey = "abcb097";
	private static String secondKey = "abcb098";
	private static String thirdKey = "abcb099";
    private static String fourthKey = "abcb100";
	private static String fifthKey = "abcb101";
	private static String sixthKey = "abcb102";
}
