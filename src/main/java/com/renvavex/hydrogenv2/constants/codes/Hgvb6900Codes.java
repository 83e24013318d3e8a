/*
 * Final class holding seven private static String codes, hgvb6900 through hgvb6906, the value of
 * each matching its field name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6900Codes {
	
	private static String hgvb6900="hgvb6900";
	private static String hgvb6901="hgvb6901";
	private static String hgvb6902="hgvb6902";
	private static String hgvb6903="hgvb6903";
	private static String hgvb6904="hgvb6904";
	private static String hgvb6905="hgvb6905";
	private static String hgvb6906="hgvb6906";
	
}
