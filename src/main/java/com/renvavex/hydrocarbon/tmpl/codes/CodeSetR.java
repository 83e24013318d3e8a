/*
 * Holds fifteen private static hgvb strings numbered consecutively from 5371 to 5385.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetR {
	
	/**
	 * Here the number is 5370 plus the field index: code1 holds 5371, code8 holds 5378, code15
	 * holds 5385.
	 */
	private static String code1 = "hgvb5371";
	private static String code2 = "hgvb5372";
	private static String code3 = "hgvb5373";
	private static String code4 = "hgvb5374";
	private static String code5 = "hgvb5375";
	private static String code6 = "hgvb5376";
	private static String code7 = "hgvb5377";
	private static String code8 = "hgvb5378";
	private static String code9 = "hgvb5379";
	private static String code10 = "hgvb5380";
	private static String code11 = "hgvb5381";
	private static String code12 = "hgvb5382";
	private static String code13 = "hgvb5383";
	private static String code14 = "hgvb5384";
	private static String code15 = "hgvb5385";

}
