/*
 * Holds six private static hgvb strings: 5557 to 5560 consecutively, then the pair 5571 and 5572.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetX {
	
	private static String code1 = "hgvb5557";
	private static String code2 = "hgvb5558";
	private static String code3 = "hgvb5559";
	private static String code4 = "hgvb5560";
	private static String code5 = "hgvb5571";
	private static String code6 = "hgvb5572";
	
}
