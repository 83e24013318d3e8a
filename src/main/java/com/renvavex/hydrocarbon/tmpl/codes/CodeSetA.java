/*
 * Holds seven private static hgvb strings: 5282 to 5284 consecutively, then 6273, 6570, 6571 and
 * 6766.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetA {
	
	private static String code1 = "hgvb5282";
	private static String code2 = "hgvb5283";
	private static String code3 = "hgvb5284";
	private static String code4 = "hgvb6273";
	private static String code5 = "hgvb6570";
	private static String code6 = "hgvb6571";
	private static String code7 = "hgvb6766";
	
}
