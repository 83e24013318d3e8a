package com.renvavex.hydrocarbon.security.keys;

/**
 * <p>The class of the predefined reports codes.</p>
 */
public final class ReportCodes {
	/**
	 * Private static fields, not readable outside this class.
	 */
	private static String CODE_2082 = "abcb2082";
	private static String CODE_2083 = "abcb2083";
	private static String CODE_2084 = "abcb2084";

}
