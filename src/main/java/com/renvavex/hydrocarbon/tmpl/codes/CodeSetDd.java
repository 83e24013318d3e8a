/*
 * Holds two private static hgvb code strings, 6229 and 6238, with no methods.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetDd {
	
	private static String code1 = "hgvb6229";
	private static String code2 = "hgvb6238";
	
}
