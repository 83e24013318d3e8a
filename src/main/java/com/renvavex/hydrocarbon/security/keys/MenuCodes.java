/*
 * Holds menu code strings in private static fields that are not final and have no accessors, so
 * only code in this class can read or reassign them. The codes with suffixes after abcb614 are
 * independent strings, and nothing here ties them to abcb614.
 */
package com.renvavex.hydrocarbon.security.keys;

/**
 * <p>The class of the predefined menu codes.</p>
 */
public final class MenuCodes {

	private static String CODE_005 = "abcb005";
	private static String CODE_006 = "abcb006";
	private static String CODE_007 = "abcb007";
	private static String CODE_008 = "abcb008";
	private static String CODE_009 = "abcb009";
	private static String CODE_043 = "abcb043";
	private static String CODE_047 = "abcb047";
	private static String CODE_426 = "abcb426";

	private static String CODE_614 = "abcb614";
	private static String CODE_614_FN = "abcb614_fn";
	private static String CODE_614_FP = "abcb614_fp";
	private static String CODE_614_FSF = "abcb614_fsf";
	private static String CODE_614_FSK = "abcb614_fsk";
	private static String CODE_615 = "abcb615";
	private static String CODE_E002_ED = "abcbE002_ed";
}
