/*
 * Holds four private static hgvb strings: 5545 to 5547 consecutively, then 5744.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetSs {
	
	private static String code1 = "hgvb5545";
	private static String code2 = "hgvb5546";
	private static String code3 = "hgvb5547";
	private static String code4 = "hgvb5744";
}
