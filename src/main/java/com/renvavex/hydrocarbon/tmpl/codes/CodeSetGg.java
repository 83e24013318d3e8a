/*
 * Holds six private static abcb strings numbered 097 to 102; the leading zero keeps 097 to 099
 * three digits wide.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetGg {
	
	private static String code1 = "abcb097";
	private static String code2 = "abcb098";
	private static String code3 = "abcb099";
	private static String code4 = "abcb100";
	private static String code5 = "abcb101";
	private static String code6 = "abcb102";
	
}
