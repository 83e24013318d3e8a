/*
 * Holds four consecutive hgvb code strings, 6556 to 6559, as private static fields.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetNn {
	
	private static String code1 = "hgvb6556";
	private static String code2 = "hgvb6557";
	private static String code3 = "hgvb6558";
	private static String code4 = "hgvb6559";
	
}
