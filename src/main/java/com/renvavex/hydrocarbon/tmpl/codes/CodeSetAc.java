/*
 * Holds three consecutive hgvb code strings, 6251 to 6253, as private static fields.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetAc {
	
	private static String code1 = "hgvb6251";
	private static String code2 = "hgvb6252";
	private static String code3 = "hgvb6253";
}
