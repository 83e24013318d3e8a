/*
 * Holds two private static hgvb code strings, 5830 and 5841, with no methods.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetN {
	
	private static String code1 = "hgvb5830";
	private static String code2 = "hgvb5841";
	
}
