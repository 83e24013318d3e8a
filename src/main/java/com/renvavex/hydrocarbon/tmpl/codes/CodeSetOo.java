/*
 * Holds two private static hgvb code strings, 6561 and 6572, in a final class.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetOo {
	
	private static String code1 = "hgvb6561";
	private static String code2 = "hgvb6572";
}
