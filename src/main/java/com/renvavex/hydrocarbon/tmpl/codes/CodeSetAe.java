/*
 * Holds five private static hgvb strings numbered consecutively from 6189 to 6193, in declaration
 * order.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetAe {
	
	private static String code1 = "hgvb6189";
	private static String code2 = "hgvb6190";
	private static String code3 = "hgvb6191";
	private static String code4 = "hgvb6192";
	private static String code5 = "hgvb6193";
	
}
