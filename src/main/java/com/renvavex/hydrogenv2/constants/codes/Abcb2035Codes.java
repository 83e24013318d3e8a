/*
 * Final class holding five private static String codes, the value of each matching its field name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Abcb2035Codes {
	
	private static String abcb2035="abcb2035";
	private static String abcb2038="abcb2038";
	private static String abcb2039="abcb2039";
	private static String abcb2040="abcb2040";
	private static String abcb2042="abcb2042";
}
