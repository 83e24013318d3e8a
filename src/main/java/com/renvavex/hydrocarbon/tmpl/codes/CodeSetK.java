/*
 * Holds fifteen private static hgvb strings in ascending numeric order, from 5494 to 6909.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetK {
	
	/**
	 * The values form short runs, 5494 to 5496, 5510 to 5512, 6275 and 6276, 6907 to 6909, with
	 * single values between them.
	 */
	private static String code1 = "hgvb5494";
	private static String code2 = "hgvb5495";
	private static String code3 = "hgvb5496";
	private static String code4 = "hgvb5510";
	private static String code5 = "hgvb5511";
	private static String code6 = "hgvb5512";
	private static String code7 = "hgvb5587";
	private static String code8 = "hgvb6046";
	private static String code9 = "hgvb6275";
	private static String code10 = "hgvb6276";
	private static String code11 = "hgvb6759";
	private static String code12 = "hgvb6764";
	private static String code13 = "hgvb6907";
	private static String code14 = "hgvb6908";
	private static String code15 = "hgvb6909";
	
}
