/*
 * Holds five private static hgvb strings: 5843, then 5846 to 5849 consecutively in code2 to code5.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetEe {
	
	private static String code1 = "hgvb5843";
	private static String code2 = "hgvb5846";
	private static String code3 = "hgvb5847";
	private static String code4 = "hgvb5848";
	private static String code5 = "hgvb5849";
	
}
