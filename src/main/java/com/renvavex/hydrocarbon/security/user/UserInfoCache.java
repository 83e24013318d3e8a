package com.renvavex.hydrocarbon.security.user;

import com.renvavex.hydrocarbon.security.auth.impl.DbAuthenticator;

/**
 * Users of the user model looked up by code or login name, and password checks. The records are
 * cached by the shared {@link DbAuthenticator}, which drops a user when its record or one of its
 * roles changes.
 */
public final class UserInfoCache {

	private UserInfoCache() {
	}

	/**
	 * Null for a blank or unknown code.
	 */
	public static UserInfo getUser(String userCode) {
		return DbAuthenticator.getInstance().getUserInfoByCode(userCode);
	}

	/**
	 * Null for a blank or unknown login name.
	 */
	public static UserInfo getUserByUserName(String userName) {
		return DbAuthenticator.getInstance().getUserInfoByName(userName);
	}

	/**
	 * True when a user with exactly this login name exists and the password matches it.
	 */
	public static boolean matchUser(String userName, String password) {
		return DbAuthenticator.getInstance().authenticate(userName, password) != null;
	}
}
