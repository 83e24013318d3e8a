/*
 * Holds four private static hgvb strings: 5485, 5486, 5586 and 6789.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetU {
	
	private static String code1 = "hgvb5485";
	private static String code2 = "hgvb5486";
	private static String code3 = "hgvb5586";
	private static String code4 = "hgvb6789";
	
}
