/*
 * Final class holding nine private static String codes, the value of each matching its field name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6605Codes {

	/**
	 * Private and not final, so only this class can read these values or reassign them.
	 */
	private static String hgvb6605="hgvb6605";
	private static String hgvb6606="hgvb6606";
	private static String hgvb6607="hgvb6607";
	private static String hgvb6608="hgvb6608";
	private static String hgvb6609="hgvb6609";
	private static String hgvb6610="hgvb6610";
	private static String hgvb6611="hgvb6611";
	private static String hgvb6612="hgvb6612";
	private static String hgvb6615="hgvb6615";
	
}
