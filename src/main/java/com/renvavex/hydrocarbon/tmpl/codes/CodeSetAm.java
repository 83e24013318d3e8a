/*
 * Holds fourteen private static hgvb strings in several short runs, spanning 5806 to 6971.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetAm {
	
	private static String code1 = "hgvb5806";
	private static String code2 = "hgvb5807";
	private static String code3 = "hgvb5808";
	private static String code4 = "hgvb5903";
	private static String code5 = "hgvb5910";
	private static String code6 = "hgvb5911";
	/**
	 * From code7 the values sit in the 6900s: 6946 and 6947, 6952 to 6954, then 6969 to 6971
	 * spread over code12 to code14.
	 */
	private static String code7 = "hgvb6946";
	private static String code8 = "hgvb6947";
	private static String code9 = "hgvb6952";
	private static String code10 = "hgvb6953";
	private static String code11 = "hgvb6954";
	private static String code12 = "hgvb6970";
	private static String code13 = "hgvb6971";
	private static String code14 = "hgvb6969";
}
