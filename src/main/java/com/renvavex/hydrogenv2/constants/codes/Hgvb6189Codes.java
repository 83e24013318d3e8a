/*
 * Final class holding six private static String codes, the value of each matching its field name,
 * hgvb6743 included.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6189Codes {

	private static String hgvb6189="hgvb6189";
	private static String hgvb6190="hgvb6190";
	private static String hgvb6191="hgvb6191";
	private static String hgvb6192="hgvb6192";
	private static String hgvb6193="hgvb6193";
	
	private static String hgvb6743="hgvb6743";
	
}
