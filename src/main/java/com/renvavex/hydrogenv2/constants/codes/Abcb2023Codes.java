/*
 * Final class holding nine private static String codes, the value of each being the text of its
 * own field name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Abcb2023Codes {

	/**
	 * Private and not final, so only code inside this class can read or reassign these values.
	 */
	private static String abcb2023="abcb2023";
	private static String abcb2026="abcb2026";
	private static String abcb2028="abcb2028";
	private static String abcb2029="abcb2029";
	private static String abcb2030="abcb2030";
	private static String abcb2031="abcb2031";
	private static String abcb2032="abcb2032";
	private static String abcb2033="abcb2033";
	private static String abcb2041="abcb2041";
	
}
