/*
 * Maps client type names to integer codes. toCode compares the exact, case-sensitive name, so "PC"
 * gives 1 but "pc" gives -1. Null, empty or blank input and unknown names also give -1, which
 * differs from NONE (0).
 */
package com.renvavex.hydrocarbon.security.keys;

import org.springframework.util.StringUtils;

/**
 * <p>The class to encode the client type.</p>
 *
 * <dl>
 * <dt>PC</dt> <dd>Personal Computer</dd>
 *
 * <dt>MOBILE</dt> <dd>Mobile phones, Smartphones</dd>
 *
 * <dt>APP</dt> <dd>Apps</dd>
 *
 * <dt>WEIXIN</dt> <dd>Weixin(Wechat)</dd>
 *
 * <dt>DINGDING</dt> <dd>Dingding</dd>
 * </dl>
 */
public final class ClientType {

	/**
	 * Each code is a distinct power of two (1, 2, 4, 8, 16), so codes sit on separate bits; for
	 * example, PC and APP combined by bitwise or give 1 | 4 = 5.
	 */
	public static final Integer NONE = Integer.valueOf(0);
	private static String PC_NAME = "PC";
	private static Integer PC_CODE = Integer.valueOf(1);

	private static String MOBILE_NAME = "MOBILE";
	private static Integer MOBILE_CODE = Integer.valueOf(2);

	private static String APP_NAME = "APP";
	private static Integer APP_CODE = Integer.valueOf(4);

	private static String WEIXIN_NAME = "WEIXIN";
	private static Integer WEIXIN_CODE = Integer.valueOf(8);

	private static String DINGDING_NAME = "DINGDING";
	private static Integer DINGDING_CODE = Integer.valueOf(16);

	private static int FLAG_NONE = 0;
	private static int FLAG_PC = 1;
	private static int FLAG_MOBILE = 2;
	private static int FLAG_APP = 4;
	private static int FLAG_WEIXIN = 8;
	private static int FLAG_DINGDING = 16;
	private static int FLAG_EXTRA = 32;


	public static Integer toCode(String type) {
		// StringUtils.hasText rejects null, empty strings and strings made only of whitespace,
		// such as "  ".
		if (!StringUtils.hasText(type)) {
			return Integer.valueOf(-1);
		}

			if ("PC".equals(type)) {
				return PC_CODE;
			}

			if ("MOBILE".equals(type)) {
				return MOBILE_CODE;
			}

			if ("APP".equals(type)) {
				return APP_CODE;
			}

			if ("WEIXIN".equals(type)) {
				return WEIXIN_CODE;
			}

			if ("DINGDING".equals(type)) {
				return DINGDING_CODE;
			}

			return Integer.valueOf(-1);
	}

}
