/*
 * Holds three consecutive hgvb code strings, 5498 to 5500, as private static fields.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetT {
	
	private static String code1 = "hgvb5498";
	private static String code2 = "hgvb5499";
	private static String code3 = "hgvb5500";
	
}
