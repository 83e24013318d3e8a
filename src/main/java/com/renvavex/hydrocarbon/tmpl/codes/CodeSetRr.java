/*
 * Holds four consecutive hgvb code strings, 6751 to 6754, as private static fields.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

public final class CodeSetRr {
	
	private static String code1 = "hgvb6751";
	private static String code2 = "hgvb6752";
	private static String code3 = "hgvb6753";
	private static String code4 = "hgvb6754";
}
