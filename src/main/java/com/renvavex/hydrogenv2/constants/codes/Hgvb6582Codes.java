/*
 * Final class holding five private static String codes, the value of each matching its field name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6582Codes {
	
	private static String hgvb6582="hgvb6582";
	private static String hgvb6583="hgvb6583";
	private static String hgvb6730="hgvb6730";
	private static String hgvb6731="hgvb6731";
	private static String hgvb6732="hgvb6732";
	
}
