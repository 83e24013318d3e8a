/*
 * Final class holding twelve private static String codes, the value of each matching its field
 * name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6593Codes {

	/**
	 * Private and not final, so only this class can read the values, and it could also reassign
	 * them.
	 */
	private static String hgvb6593="hgvb6593";
	private static String hgvb6594="hgvb6594";
	private static String hgvb6595="hgvb6595";
	private static String hgvb6596="hgvb6596";
	private static String hgvb6597="hgvb6597";
	private static String hgvb6598="hgvb6598";
	private static String hgvb6599="hgvb6599";
	private static String hgvb6600="hgvb6600";
	private static String hgvb6601="hgvb6601";
	private static String hgvb6602="hgvb6602";
	private static String hgvb6603="hgvb6603";
	private static String hgvb6626="hgvb6626";
	
}
