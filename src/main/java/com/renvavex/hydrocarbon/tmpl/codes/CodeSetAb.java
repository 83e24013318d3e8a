/*
 * Holds four private static hgvb strings: 6123 to 6125 consecutively, then 6207.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetAb {
	
	private static String code1 = "hgvb6123";
	private static String code2 = "hgvb6124";
	private static String code3 = "hgvb6125";
	private static String code4 = "hgvb6207";
}
