/*
 * Holds five private static hgvb strings: 5729 to 5732 consecutively, then 5856.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetMm {
	
	private static String code1 = "hgvb5729";
	private static String code2 = "hgvb5730";
	private static String code3 = "hgvb5731";
	private static String code4 = "hgvb5732";
	private static String code5 = "hgvb5856";
}
