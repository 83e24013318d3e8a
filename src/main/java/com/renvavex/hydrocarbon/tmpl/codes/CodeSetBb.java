/*
 * Holds eight private static hgvb strings in two consecutive runs of four: 5356 to 5359 and 6768
 * to 6771.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetBb {
	
	private static String code1 = "hgvb5356";
	private static String code2 = "hgvb5357";
	private static String code3 = "hgvb5358";
	private static String code4 = "hgvb5359";
	private static String code5 = "hgvb6768";
	private static String code6 = "hgvb6769";
	private static String code7 = "hgvb6770";
	private static String code8 = "hgvb6771";
}
