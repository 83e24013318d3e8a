/*
 * Lookups take one of two paths. By code, a program whose metadata has no user model searches the
 * users remembered by matchUser, and any other program asks DbAuthenticator. By login name, the
 * remembered user of the current program wins over DbAuthenticator. matchUser is the only writer
 * of the shared map, so a user can be found the first way only after a successful match.
 */
package com.renvavex.hydrocarbon.security.user;

import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.hydrocarbon.security.auth.AuthenticatorRegistry;
import com.renvavex.hydrocarbon.security.auth.impl.DbAuthenticator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users of the user model looked up by code or login name, and password checks. The records are
 * cached by the shared {@link DbAuthenticator}, which drops a user when its record or one of its
 * roles changes. A user that the program's own authenticator (AuthenticatorRegistry) matched is kept
 * by program and name, so that the token made for it next carries that user.
 */
public final class UserInfoCache {

	/**
	 * Keyed as program code, a slash and the login name, e.g. program 7 and alice give 7/alice;
	 * entries here are only added or replaced, never removed.
	 */
	private static final Map<String, UserInfo> matched = new ConcurrentHashMap<>();

	private UserInfoCache() {
	}

	/**
	 * Null for a blank or unknown code; in a program that has no user model, the user its authenticator matched.
	 */
	public static UserInfo getUser(String userCode) {
		// Checked on every call, so the branch taken follows the current program's metadata; that
		// branch searches the matched users of every program and returns the first whose code is
		// equal.
		if (MetadataFacade.newFacade().getItemModel("abcbe002") == null) {
			// a program without a user model (the development side's, signed in on the platform): the user it matched
			return userCode == null ? null : matched.values().stream().filter(user -> userCode.equals(user.getCode())).findFirst().orElse(null);
		}
		return DbAuthenticator.getInstance().getUserInfoByCode(userCode);
	}

	/**
	 * Null for a blank or unknown login name.
	 */
	public static UserInfo getUserByUserName(String userName) {
		UserInfo user = matched.get(com.renvavex.carboncore.facade.MetadataFacade.getProgramCode() + "/" + userName);
		return user != null ? user : DbAuthenticator.getInstance().getUserInfoByName(userName);
	}

	/**
	 * True when the current program's authenticator knows the user with this password.
	 */
	public static boolean matchUser(String userName, String password) {
		// A result that is not a UserInfo is wrapped so the map holds UserInfo only; a failed
		// match leaves any earlier entry for the name in place.
		BaseUser user = AuthenticatorRegistry.getInstance().getCurrentAuthenticator().authenticate(userName, password);
		if (user != null) {
			matched.put(com.renvavex.carboncore.facade.MetadataFacade.getProgramCode() + "/" + userName,
					user instanceof UserInfo ? (UserInfo) user : new UserInfo(user));
		}
		return user != null;
	}
}
