/*
 * Holds three consecutive hgvb code strings, 6138 to 6140, as private static fields.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetAd {
	
	private static String code1 = "hgvb6138";
	private static String code2 = "hgvb6139";
	private static String code3 = "hgvb6140";
	
}
