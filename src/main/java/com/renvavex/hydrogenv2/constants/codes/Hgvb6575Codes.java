/*
 * Final class holding two private static String codes, each equal to its field name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6575Codes {
	
	private static String hgvb6575="hgvb6575";
	private static String hgvb6584="hgvb6584";
	
}
