/*
 * Holds seven private static hgvb strings; code1 to code6 run 5324 to 5329, and code7 jumps ahead
 * to 6047.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetAf {
	
	private static String code1 = "hgvb5324";
	private static String code2 = "hgvb5325";
	private static String code3 = "hgvb5326";
	private static String code4 = "hgvb5327";
	private static String code5 = "hgvb5328";
	private static String code6 = "hgvb5329";
	private static String code7 = "hgvb6047";
	
}
