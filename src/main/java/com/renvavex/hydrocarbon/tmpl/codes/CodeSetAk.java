/*
 * Holds three consecutive hgvb code strings, 5435 to 5437, as private static fields.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetAk {
	
	private static String code1 = "hgvb5435";
	private static String code2 = "hgvb5436";
	private static String code3 = "hgvb5437";
		
}
