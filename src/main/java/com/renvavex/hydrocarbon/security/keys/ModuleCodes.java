package com.renvavex.hydrocarbon.security.keys;

/**
 * <p>The class of the predefined modules codes.</p>
 */
public final class ModuleCodes {

	/**
	 * Private static fields, not readable outside this class.
	 */
	private static String CODE_011 = "abcb011";
	private static String CODE_012 = "abcb012";
	private static String CODE_046 = "abcb046";

}
