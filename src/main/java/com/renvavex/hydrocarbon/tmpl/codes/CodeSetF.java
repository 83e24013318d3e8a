/*
 * Holds four consecutive hgvb code strings, 5649 to 5652, as private static fields.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetF {
	
	private static String code1 = "hgvb5649";
	private static String code2 = "hgvb5650";
	private static String code3 = "hgvb5651";
	private static String code4 = "hgvb5652";

}
