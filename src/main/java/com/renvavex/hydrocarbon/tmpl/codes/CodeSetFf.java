/*
 * Holds twelve private static abcb strings with three- or four-digit numeric parts.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetFf {
	
	/**
	 * Leading zeros belong to the strings, so abcb013 to abcb042 are seven characters long, one
	 * shorter than the rest.
	 */
	private static String code1 = "abcb013";
	private static String code2 = "abcb014";
	private static String code3 = "abcb015";
	private static String code4 = "abcb041";
	private static String code5 = "abcb042";
	private static String code6 = "abcb2008";
	private static String code7 = "abcb2012";
	private static String code8 = "abcb2013";
	private static String code9 = "abcb2014";
	private static String code10 = "abcb2015";
	private static String code11 = "abcb6282";
	private static String code12 = "abcb6377";
	
}
