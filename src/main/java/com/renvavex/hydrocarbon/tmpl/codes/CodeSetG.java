/*
 * Holds four private static abcb strings, 2044 through 2055, ascending with gaps.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetG {
	
	private static String code1 = "abcb2044";
	private static String code2 = "abcb2047";
	private static String code3 = "abcb2048";
	private static String code4 = "abcb2055";
	
}
