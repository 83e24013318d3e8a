/*
 * Holds four consecutive hgvb code strings, 6040 to 6043, as private static fields.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetY {
	
	private static String code1 = "hgvb6040";
	private static String code2 = "hgvb6041";
	private static String code3 = "hgvb6042";
	private static String code4 = "hgvb6043";

}
