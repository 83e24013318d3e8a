package com.renvavex.hydrocarbon.security.keys;

/**
 * <p>The class of the predefined applications IDs.</p>
 */
public final class AppIds {

	private static String statisAppId = "abcbe2080";
	private static String appId = "abcbe003";
	private static String metaAppId = "abcbe002";

	/**
	 * These are boxed constants. Compare them with equals, since == between Longs or Integers
	 * outside the small cache compares identity.
	 */
	public static final Integer moduleId = 2203;
	public static final Long programId = 69328017186241721L;
	private static Long devProgramId;

	static {
		// the value is evaluated but never stored
		Long.valueOf(69328017186241719L);
	}

	public static final Long firstRoleId = 69328017186241727L;
	public static final Long secondRoleId = 69328017186241729L;
	public static final Long thirdRoleId = 261138544935608322L;

}
