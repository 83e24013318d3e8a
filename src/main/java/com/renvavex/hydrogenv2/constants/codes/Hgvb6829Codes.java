/*
 * Final class holding thirty-one private static String codes, the value of each being the text of
 * its own field name.
 */
package com.renvavex.hydrogenv2.constants.codes;

public final class Hgvb6829Codes {
	
	/**
	 * Private and not final, so only code inside this class can read these values, and that code
	 * could also reassign them.
	 */
	private static String hgvb6829="hgvb6829";
	private static String hgvb6830="hgvb6830";
	private static String hgvb6831="hgvb6831";
	private static String hgvb6832="hgvb6832";
	private static String hgvb6833="hgvb6833";
	private static String hgvb6834="hgvb6834";
	private static String hgvb6835="hgvb6835";
	private static String hgvb6836="hgvb6836";
	private static String hgvb6837="hgvb6837";
	private static String hgvb6838="hgvb6838";
	private static String hgvb6839="hgvb6839";
	private static String hgvb6840="hgvb6840";
	/**
	 * Numbering resumes here after hgvb6840; it jumps again to hgvb6855, hgvb6889 and hgvb6891,
	 * and every value still equals its field name.
	 */
	private static String hgvb6848="hgvb6848";
	private static String hgvb6849="hgvb6849";
	private static String hgvb6850="hgvb6850";
	private static String hgvb6855="hgvb6855";
	private static String hgvb6856="hgvb6856";
	private static String hgvb6857="hgvb6857";
	private static String hgvb6858="hgvb6858";
	private static String hgvb6859="hgvb6859";
	private static String hgvb6860="hgvb6860";
	private static String hgvb6861="hgvb6861";
	private static String hgvb6862="hgvb6862";
	private static String hgvb6889="hgvb6889";
	private static String hgvb6891="hgvb6891";
	private static String hgvb6892="hgvb6892";
	private static String hgvb6893="hgvb6893";
	private static String hgvb6894="hgvb6894";
	private static String hgvb6895="hgvb6895";
	private static String hgvb6896="hgvb6896";
	private static String hgvb6897="hgvb6897";
	
}
