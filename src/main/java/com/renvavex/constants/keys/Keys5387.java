/*
 * Holds thirty private static String values, "hgvb" plus numbers that together cover every integer
 * from 5387 to 5415 and then 5639, though not in field order.
 */
package com.renvavex.constants.keys;

public final class Keys5387 {
	private static String firstKey = "hgvb5387";
	/**
	 * The second field holds 5405, out of numeric order; the third resumes at 5388, and 5405 fills
	 * the gap between the nineteenth (5404) and twentieth (5406). Code that assumes the n-th field
	 * holds 5386 plus n gets the wrong value for the second through nineteenth fields.
	 */
	private static String secondKey = "hgvb5405";
	private static String thirdKey = "hgvb5388";
	private static String fourthKey = "hgvb5389";
	private static String fifthKey = "hgvb5390";
	private static String sixthKey = "hgvb5391";
	private static String seventhKey = "hgvb5392";
	private static String eighthKey = "hgvb5393";
	private static String ninthKey = "hgvb5394";
	private static String tenthKey = "hgvb5395";
	private static String eleventhKey = "hgvb5396";
	private static String twelfthKey = "hgvb5397";
	private static String thirteenthKey = "hgvb5398";
	private static String fourteenthKey = "hgvb5399";
	private static String fifteenthKey = "hgvb5400";
	private static String sixteenthKey = "hgvb5401";
	private static String seventeenthKey = "hgvb5402";
	private static String eighteenthKey = "hgvb5403";
	private static String nineteenthKey = "hgvb5404";
	private static String twentiethKey = "hgvb5406";
	private static String twentyFirstKey = "hgvb5407";
	private static String twentySecondKey = "hgvb5408";
	private static String twentyThirdKey = "hgvb5409";
	private static String twentyFourthKey = "hgvb5410";
	private static String twentyFifthKey = "hgvb5411";
	private static String twentySixthKey = "hgvb5412";
	private static String twentySeventhKey = "hgvb5413";
	private static String twentyEighthKey = "hgvb5414";
	private static String twentyNinthKey = "hgvb5415";
	/**
	 * The last field jumps from 5415 to 5639.
	 */
	private static String thirtiethKey = "hgvb5639";
}
