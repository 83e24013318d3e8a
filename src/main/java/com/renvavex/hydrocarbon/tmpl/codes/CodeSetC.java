/*
 * Holds three consecutive hgvb code strings, 6911 to 6913, as private static fields.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetC {
	
	private static String code1 = "hgvb6911";
	private static String code2 = "hgvb6912";
	private static String code3 = "hgvb6913";
}
