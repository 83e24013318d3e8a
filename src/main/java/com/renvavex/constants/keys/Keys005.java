/*
 * Holds thirteen private static String values, "abcb" plus a number, in ascending numeric order
 * starting at the class name's 005.
 */
package com.renvavex.constants.keys;

public final class Keys005 {
	private static String firstKey = "abcb005";
	private static String secondKey = "abcb006";
	private static String thirdKey = "abcb007";
	private static String fourthKey = "abcb008";
	private static String fifthKey = "abcb009";
	private static String sixthKey = "abcb043";
	private static String seventhKey = "abcb047";
	private static String eighthKey = "abcb614";
	private static String ninthKey = "abcb615";
    /**
     * From here the suffix has four digits, so compared as strings "abcb2020" sorts before
     * "abcb614" even though 2020 is larger.
     */
    private static String tenthKey = "abcb2020";
    private static String eleventhKey = "abcb2021";
    private static String twelfthKey = "abcb2054";
    private static String thirteenthKey = "abcb6204";
}
