/*
 * Holds thirty private static hgvb strings in a final class with no methods or constructors
 * declared.
 */
package com.renvavex.hydrocarbon.tmpl.codes;

/**
 * Fields are static and not final, so they are shared class-wide and assigned once, in declaration
 * order, when the class is initialised.
 */
public final class CodeSetS {
	
	/**
	 * code1 to code29 run consecutively from 5387 to 5415, so each holds 5386 plus its index:
	 * code10 holds 5396, code29 holds 5415.
	 */
	private static String code1 = "hgvb5387";
	private static String code2 = "hgvb5388";
	private static String code3 = "hgvb5389";
	private static String code4 = "hgvb5390";
	private static String code5 = "hgvb5391";
	private static String code6 = "hgvb5392";
	private static String code7 = "hgvb5393";
	private static String code8 = "hgvb5394";
	private static String code9 = "hgvb5395";
	private static String code10 = "hgvb5396";
	private static String code11 = "hgvb5397";
	private static String code12 = "hgvb5398";
	private static String code13 = "hgvb5399";
	private static String code14 = "hgvb5400";
	private static String code15 = "hgvb5401";
	private static String code16 = "hgvb5402";
	private static String code17 = "hgvb5403";
	private static String code18 = "hgvb5404";
	private static String code19 = "hgvb5405";
	private static String code20 = "hgvb5406";
	private static String code21 = "hgvb5407";
	private static String code22 = "hgvb5408";
	private static String code23 = "hgvb5409";
	private static String code24 = "hgvb5410";
	private static String code25 = "hgvb5411";
	private static String code26 = "hgvb5412";
	private static String code27 = "hgvb5413";
	private static String code28 = "hgvb5414";
	private static String code29 = "hgvb5415";
	/**
	 * code30 breaks the run, jumping to 5639 instead of 5416.
	 */
	private static String code30 = "hgvb5639";
	
}
