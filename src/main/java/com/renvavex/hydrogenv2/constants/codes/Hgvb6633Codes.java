/*
 * Final class holding five private static String codes, the value of each matching its field name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6633Codes {

	private static String hgvb6633="hgvb6633";
	private static String hgvb6634="hgvb6634";
	private static String hgvb6635="hgvb6635";
	private static String hgvb6636="hgvb6636";
	private static String hgvb6637="hgvb6637";
	
}
