/*
 * Holds four private static hgvb strings: 5477 to 5479 consecutively, then 5625.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetI {
	
	private static String code1 = "hgvb5477";
	private static String code2 = "hgvb5478";
	private static String code3 = "hgvb5479";
	private static String code4 = "hgvb5625";
	
}
