/*
 * Holds four private static hgvb strings: 5504 to 5506 consecutively, then 5509.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetB {
	
	private static String code1 = "hgvb5504";
	private static String code2 = "hgvb5505";
	private static String code3 = "hgvb5506";
	private static String code4 = "hgvb5509";
	
}
