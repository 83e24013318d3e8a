/*
 * Holds five private static abcb strings; three-digit values 010 to 046 precede the four-digit
 * 2049.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetHh {
	
	private static String code1 = "abcb010";
	private static String code2 = "abcb011";
	private static String code3 = "abcb012";
	private static String code4 = "abcb046";
	private static String code5 = "abcb2049";
}
