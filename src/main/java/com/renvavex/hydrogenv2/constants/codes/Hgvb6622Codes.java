/*
 * Final class holding four private static String codes, each equal to its field name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6622Codes {
	
	private static String hgvb6622="hgvb6622";
	private static String hgvb6623="hgvb6623";
	private static String hgvb6624="hgvb6624";
	private static String hgvb6625="hgvb6625";
	
}
