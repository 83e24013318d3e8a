/*
 * Holds three consecutive hgvb code strings, 5802 to 5804, as private static fields.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetAl {
	
	private static String code1 = "hgvb5802";
	private static String code2 = "hgvb5803";
	private static String code3 = "hgvb5804";
}
