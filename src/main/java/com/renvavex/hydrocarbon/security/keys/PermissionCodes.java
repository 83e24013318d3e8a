/*
 * Holds permission code strings in private static fields that are not final and have no accessors,
 * so only code within this class can read or reassign them.
 */
package com.renvavex.hydrocarbon.security.keys;

/**
 * <p>The class of the predefined permission codes.</p>
 */
public final class PermissionCodes {

	private static String PERM_014 = "abcb014";
	private static String PERM_015 = "abcb015";
	private static String PERM_041 = "abcb041";
	private static String PERM_042 = "abcb042";
	private static String PERM_2008 = "abcb2008";
	private static String PERM_2012 = "abcb2012";
	private static String PERM_2013 = "abcb2013";
	private static String PERM_2014 = "abcb2014";


	private static String PERM_2015 = "abcb2015";
}
