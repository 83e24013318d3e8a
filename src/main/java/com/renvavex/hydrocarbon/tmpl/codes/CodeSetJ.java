/*
 * Holds four private static hgvb strings: 5490 to 5492 consecutively, then 5588.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetJ {
	
	private static String code1 = "hgvb5490";
	private static String code2 = "hgvb5491";
	private static String code3 = "hgvb5492";
	private static String code4 = "hgvb5588";
}
