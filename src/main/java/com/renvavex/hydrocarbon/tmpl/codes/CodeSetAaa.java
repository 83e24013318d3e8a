/*
 * Holds seven private static strings whose hgvb numbers run consecutively from 6734 to 6740, one
 * per field in declaration order.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetAaa {
	
	private static String code1 = "hgvb6734";
	private static String code2 = "hgvb6735";
	private static String code3 = "hgvb6736";
	private static String code4 = "hgvb6737";
	private static String code5 = "hgvb6738";
	private static String code6 = "hgvb6739";
	private static String code7 = "hgvb6740";
	
}
