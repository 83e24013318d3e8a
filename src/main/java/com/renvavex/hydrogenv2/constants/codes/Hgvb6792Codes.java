/*
 * Final class holding twelve private static String codes, each value matching its field name
 * except hgvb6793Scnt.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6792Codes {

	private static String hgvb6792="hgvb6792";
	private static String hgvb6793="hgvb6793";
	/**
	 * The value is written in lower case with an underscore, hgvb6793_scnt, while the field name
	 * uses camel case.
	 */
	private static String hgvb6793Scnt="hgvb6793_scnt";
	private static String hgvb6794="hgvb6794";
	private static String hgvb6795="hgvb6795";
	private static String hgvb6796="hgvb6796";
	private static String hgvb6797="hgvb6797";
	private static String hgvb6799="hgvb6799";
	private static String hgvb6800="hgvb6800";
	private static String hgvb6801="hgvb6801";
	private static String hgvb6802="hgvb6802";
	private static String hgvb6803="hgvb6803";
	
}
