/*
 * Final class holding ten private static String codes, the value of each matching its field name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6806Codes {

	/**
	 * Private and not final, so only this class can read these values or reassign them.
	 */
	private static String hgvb6806="hgvb6806";
	private static String hgvb6807="hgvb6807";
	private static String hgvb6808="hgvb6808";
	private static String hgvb6809="hgvb6809";
	private static String hgvb6811="hgvb6811";
	private static String hgvb6812="hgvb6812";
	private static String hgvb6813="hgvb6813";
	private static String hgvb6818="hgvb6818";
	private static String hgvb6819="hgvb6819";
	private static String hgvb6820="hgvb6820";
	
}
