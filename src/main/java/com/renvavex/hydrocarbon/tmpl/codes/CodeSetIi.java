/*
 * Holds thirteen private static abcb strings mixing three- and four-digit numeric parts.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetIi {
	
	private static String code1 = "abcb005";
	private static String code2 = "abcb006";
	private static String code3 = "abcb007";
	private static String code4 = "abcb008";
	private static String code5 = "abcb009";
	private static String code6 = "abcb043";
	private static String code7 = "abcb047";
	private static String code8 = "abcb2020";
	private static String code9 = "abcb2021";
	/**
	 * code10 to code13 follow string order, not numeric order: abcb2054 comes before abcb614
	 * because the character 2 sorts before 6, though 2054 exceeds 614.
	 */
	private static String code10 = "abcb2054";
	private static String code11 = "abcb614";
	private static String code12 = "abcb615";
	private static String code13 = "abcb6204";
	
}
