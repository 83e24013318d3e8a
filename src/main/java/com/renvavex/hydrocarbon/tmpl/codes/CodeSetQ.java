/*
 * Holds six private static hgvb strings: 5286 to 5289 consecutively, then 5617 and 6272.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetQ {
	
	private static String code1 = "hgvb5286";
	private static String code2 = "hgvb5287";
	private static String code3 = "hgvb5288";
	private static String code4 = "hgvb5289";
	private static String code5 = "hgvb5617";
	private static String code6 = "hgvb6272";
	
}
