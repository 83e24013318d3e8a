/*
 * Holds seven private static hgvb strings from 6525 to 6532, consecutive except that 6528 is
 * absent.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetZ {
	
	private static String code1 = "hgvb6525";
	private static String code2 = "hgvb6526";
	private static String code3 = "hgvb6527";
	private static String code4 = "hgvb6529";
	private static String code5 = "hgvb6530";
	private static String code6 = "hgvb6531";
	private static String code7 = "hgvb6532";

}
