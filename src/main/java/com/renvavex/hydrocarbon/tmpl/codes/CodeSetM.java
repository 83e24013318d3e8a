/*
 * Holds six private static hgvb strings: 6582 and 6583, then 6730 to 6732, then 6758.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetM {
	
	private static String code1 = "hgvb6582";
	private static String code2 = "hgvb6583";
	private static String code3 = "hgvb6730";
	private static String code4 = "hgvb6731";
	private static String code5 = "hgvb6732";
	private static String code6 = "hgvb6758";
	
}
