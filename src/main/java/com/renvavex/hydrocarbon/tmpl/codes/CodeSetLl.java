/*
 * Holds three consecutive abcb code strings, 2076 to 2078, as private static fields.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetLl {
	
	private static String code1 = "abcb2076";
	private static String code2 = "abcb2077";
	private static String code3 = "abcb2078";
	
}
