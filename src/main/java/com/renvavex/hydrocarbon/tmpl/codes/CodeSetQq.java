/*
 * Holds five private static hgvb strings: 6085 to 6088 plus 6747, which is declared as code4.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetQq {
	
	private static String code1 = "hgvb6085";
	private static String code2 = "hgvb6086";
	private static String code3 = "hgvb6087";
	private static String code4 = "hgvb6747";
	private static String code5 = "hgvb6088";
}
