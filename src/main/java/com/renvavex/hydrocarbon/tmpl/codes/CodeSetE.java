/*
 * Holds four consecutive hgvb code strings, 5736 to 5739, as private static fields.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetE {
	
	private static String code1 = "hgvb5736";
	private static String code2 = "hgvb5737";
	private static String code3 = "hgvb5738";
	private static String code4 = "hgvb5739";
	
}
