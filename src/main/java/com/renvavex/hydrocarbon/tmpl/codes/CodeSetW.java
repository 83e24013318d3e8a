/*
 * Holds twelve private static hgvb strings in ascending numeric order.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetW {
	
	/**
	 * code1 to code9 run 5361 to 5369, each 5360 plus its index; code10 to code12 then jump to
	 * 6148, 6765 and 6804.
	 */
	private static String code1 = "hgvb5361";
	private static String code2 = "hgvb5362";
	private static String code3 = "hgvb5363";
	private static String code4 = "hgvb5364";
	private static String code5 = "hgvb5365";
	private static String code6 = "hgvb5366";
	private static String code7 = "hgvb5367";
	private static String code8 = "hgvb5368";
	private static String code9 = "hgvb5369";
	private static String code10 = "hgvb6148";
	private static String code11 = "hgvb6765";
	private static String code12 = "hgvb6804";
	
}
