/*
 * Holds six private static hgvb strings: five consecutive, 5350 to 5354, then 6270 in code6.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetAi {
	
	private static String code1 = "hgvb5350";
	private static String code2 = "hgvb5351";
	private static String code3 = "hgvb5352";
	private static String code4 = "hgvb5353";
	private static String code5 = "hgvb5354";
	private static String code6 = "hgvb6270";
		
}
