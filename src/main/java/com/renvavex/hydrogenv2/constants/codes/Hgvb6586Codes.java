/*
 * Final class holding six private static String codes, hgvb6586 through hgvb6591, the value of
 * each matching its field name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6586Codes {
	
	private static String hgvb6586="hgvb6586";
	private static String hgvb6587="hgvb6587";
	private static String hgvb6588="hgvb6588";
	private static String hgvb6589="hgvb6589";
	private static String hgvb6590="hgvb6590";
	private static String hgvb6591="hgvb6591";
	
}
