/*
 * Holds nineteen private static hgvb strings in ascending numeric order, declared without
 * accessors or final modifiers.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetD {
	
	/**
	 * code1 to code8 cover 5291 to 5299 except 5293, so code3 already holds 5294; the later fields
	 * step through isolated values up to 6966.
	 */
	private static String code1 = "hgvb5291";
	private static String code2 = "hgvb5292";
	private static String code3 = "hgvb5294";
	private static String code4 = "hgvb5295";
	private static String code5 = "hgvb5296";
	private static String code6 = "hgvb5297";
	private static String code7 = "hgvb5298";
	private static String code8 = "hgvb5299";
	private static String code9 = "hgvb5308";
	private static String code10 = "hgvb5543";
	private static String code11 = "hgvb5604";
	private static String code12 = "hgvb5605";
	private static String code13 = "hgvb5606";
	private static String code14 = "hgvb6049";
	private static String code15 = "hgvb6767";
	private static String code16 = "hgvb6922";
	private static String code17 = "hgvb6927";
	private static String code18 = "hgvb6929";
	private static String code19 = "hgvb6966";
	
}
