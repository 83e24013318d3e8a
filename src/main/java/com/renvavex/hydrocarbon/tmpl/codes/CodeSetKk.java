/*
 * Holds four private static hgvb strings in two pairs: 6973, 6974 and 6979, 6980.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetKk {
	
	private static String code1 = "hgvb6973";
	private static String code2 = "hgvb6974";
	private static String code3 = "hgvb6979";
	private static String code4 = "hgvb6980";
}
