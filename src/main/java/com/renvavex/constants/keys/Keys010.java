/*
 * Holds five private static String values, "abcb" plus ascending numbers from 010 to 2049.
 */
package com.renvavex.constants.keys;

public final class Keys010 {
	private static String firstKey = "abcb010";
	private static String secondKey = "abcb011";
	private static String thirdKey = "abcb012";
	private static String fourthKey = "abcb046";
	private static String fifthKey = "abcb2049";
}
