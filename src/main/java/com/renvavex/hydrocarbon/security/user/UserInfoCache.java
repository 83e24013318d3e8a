package com.renvavex.hydrocarbon.security.user;

import com.renvavex.core.metadata.MetadataFacade;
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
	 * Null for a blank or unknown code, and in a program that has no user model.
	 */
	public static UserInfo getUser(String userCode) {
		if (MetadataFacade.newFacade().getItemModel("abcbe002") == null) {
			return null;
		}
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
