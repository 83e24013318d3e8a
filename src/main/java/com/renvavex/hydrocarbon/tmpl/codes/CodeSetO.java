/*
 * Holds a single private static hgvb code string, 5826, in a final class.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetO {
	
	private static String code1 = "hgvb5826";
}
