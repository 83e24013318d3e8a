/*
 * Holds fourteen private static hgvb strings in ascending numeric order, from 5268 to 6089.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetPp {
	
	/**
	 * code1 to code10 run 5268 to 5279 but skip 5271 and 5272, so code4 holds 5273; code11 onward
	 * jump to 5601 and beyond.
	 */
	private static String code1 = "hgvb5268";
	private static String code2 = "hgvb5269";
	private static String code3 = "hgvb5270";
	private static String code4 = "hgvb5273";
	private static String code5 = "hgvb5274";
	private static String code6 = "hgvb5275";
	private static String code7 = "hgvb5276";
	private static String code8 = "hgvb5277";
	private static String code9 = "hgvb5278";
	private static String code10 = "hgvb5279";
	private static String code11 = "hgvb5601";
	private static String code12 = "hgvb5602";
	private static String code13 = "hgvb6059";
	private static String code14 = "hgvb6089";
	
}
