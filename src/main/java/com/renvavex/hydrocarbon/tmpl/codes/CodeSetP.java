/*
 * Holds a single private static hgvb code string, 5828, in a final class.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetP {
	
	private static String code1 = "hgvb5828";

}
