/*
 * Holds three consecutive hgvb code strings, 6109 to 6111, as private static fields.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetL {
	
	private static String code1 = "hgvb6109";
	private static String code2 = "hgvb6110";
	private static String code3 = "hgvb6111";
	
}
