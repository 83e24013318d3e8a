/*
 * Holds eight private static hgvb strings, none final; code1 to code7 run 5331 to 5337, and code8
 * jumps to 6243.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetAg {
	
	private static String code1 = "hgvb5331";
	private static String code2 = "hgvb5332";
	private static String code3 = "hgvb5333";
	private static String code4 = "hgvb5334";
	private static String code5 = "hgvb5335";
	private static String code6 = "hgvb5336";
	private static String code7 = "hgvb5337";
	private static String code8 = "hgvb6243";
	
}
