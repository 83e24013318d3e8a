/*
 * Holds seven private static hgvb strings; code1 to code6 count from 5343 to 5348, and code7 is
 * 6055.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetAj {
	
	private static String code1 = "hgvb5343";
	private static String code2 = "hgvb5344";
	private static String code3 = "hgvb5345";
	private static String code4 = "hgvb5346";
	private static String code5 = "hgvb5347";
	private static String code6 = "hgvb5348";
	private static String code7 = "hgvb6055";
		
}
