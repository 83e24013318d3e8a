/*
 * Holds four private static hgvb strings: 5475, 5513, 5514 and 6757.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetH {
	
	private static String code1 = "hgvb5475";
	private static String code2 = "hgvb5513";
	private static String code3 = "hgvb5514";
	private static String code4 = "hgvb6757";
}
