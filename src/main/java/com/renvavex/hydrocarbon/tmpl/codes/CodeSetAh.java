/*
 * Holds thirty-two private static hgvb code strings in ascending numeric order; the class declares
 * no methods, so the values are reachable only from within it or through reflection.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetAh {
	
	/**
	 * code1 to code17 span 5305 to 5322 but skip 5308, so the field index and the number drift
	 * apart from code4 onward: code4 holds 5309.
	 */
	private static String code1 = "hgvb5305";
	private static String code2 = "hgvb5306";
	private static String code3 = "hgvb5307";
	private static String code4 = "hgvb5309";
	private static String code5 = "hgvb5310";
	private static String code6 = "hgvb5311";
	private static String code7 = "hgvb5312";
	private static String code8 = "hgvb5313";
	private static String code9 = "hgvb5314";
	private static String code10 = "hgvb5315";
	private static String code11 = "hgvb5316";
	private static String code12 = "hgvb5317";
	private static String code13 = "hgvb5318";
	private static String code14 = "hgvb5319";
	private static String code15 = "hgvb5320";
	private static String code16 = "hgvb5321";
	private static String code17 = "hgvb5322";
	/**
	 * From code18 the numbers jump in scattered groups, 5607 to 5610, then 5630, 5724 and 5725,
	 * rising to 6898 in code32.
	 */
	private static String code18 = "hgvb5607";
	private static String code19 = "hgvb5608";
	private static String code20 = "hgvb5609";
	private static String code21 = "hgvb5610";
	private static String code22 = "hgvb5630";
	private static String code23 = "hgvb5724";
	private static String code24 = "hgvb5725";
	private static String code25 = "hgvb6134";
	private static String code26 = "hgvb6271";
	private static String code27 = "hgvb6309";
	private static String code28 = "hgvb6748";
	private static String code29 = "hgvb6749";
	private static String code30 = "hgvb6772";
	private static String code31 = "hgvb6773";
	private static String code32 = "hgvb6898";
	
	
}
