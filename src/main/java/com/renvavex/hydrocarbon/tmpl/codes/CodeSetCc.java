/*
 * Holds seven private static hgvb strings: code1 to code5 run 6209 to 6213, while code6 and code7
 * hold 6224 and 6225.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetCc {
	
	private static String code1 = "hgvb6209";
	private static String code2 = "hgvb6210";
	private static String code3 = "hgvb6211";
	private static String code4 = "hgvb6212";
	private static String code5 = "hgvb6213";
	private static String code6 = "hgvb6224";
	private static String code7 = "hgvb6225";
}
