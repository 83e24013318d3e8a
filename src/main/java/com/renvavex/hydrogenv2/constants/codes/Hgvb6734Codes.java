/*
 * Final class holding seven private static String codes, hgvb6734 through hgvb6740, the value of
 * each matching its field name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6734Codes {
	
	private static String hgvb6734="hgvb6734";
	private static String hgvb6735="hgvb6735";
	private static String hgvb6736="hgvb6736";
	private static String hgvb6737="hgvb6737";
	private static String hgvb6738="hgvb6738";
	private static String hgvb6739="hgvb6739";
	private static String hgvb6740="hgvb6740";
	
}
