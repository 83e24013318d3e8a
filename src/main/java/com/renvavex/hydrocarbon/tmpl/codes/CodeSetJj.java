/*
 * Holds four private static abcb strings: 2057, then 2060 to 2062 consecutively.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetJj {
	
	private static String code1 = "abcb2057";
	private static String code2 = "abcb2060";
	private static String code3 = "abcb2061";
	private static String code4 = "abcb2062";
}
