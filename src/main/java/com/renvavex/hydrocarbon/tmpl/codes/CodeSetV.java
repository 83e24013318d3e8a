/*
 * Holds eleven private static hgvb strings in three consecutive runs.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetV {
	
	/**
	 * The runs are 6822 to 6827 in code1 to code6, 6845 to 6847 in code7 to code9, and 6853 and
	 * 6854 in code10 and code11.
	 */
	private static String code1 = "hgvb6822";
	private static String code2 = "hgvb6823";
	private static String code3 = "hgvb6824";
	private static String code4 = "hgvb6825";
	private static String code5 = "hgvb6826";
	private static String code6 = "hgvb6827";
	private static String code7 = "hgvb6845";
	private static String code8 = "hgvb6846";
	private static String code9 = "hgvb6847";
	private static String code10 = "hgvb6853";
	private static String code11 = "hgvb6854";
	
}
