/*
 * Final class holding three private static String codes, each equal to its field name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6195Codes {

	private static String hgvb6195="hgvb6195";
	private static String hgvb6196="hgvb6196";
	private static String hgvb6199="hgvb6199";
	
}
