package com.renvavex.hydrocarbon.security.auth;

import com.renvavex.hydrocarbon.security.user.BaseUser;

/**
 * <p>The Interface to provide the authentication.</p>
 */
public interface UserAuthenticator {
	/**
	 * <p>
	 * Authenticate a user.
	 * </p>
	 * <p>
	 * If success, return the user.
	 * </p>
	 * <p>
	 * If failed, return <code>null</code>.
	 * </p>
	 *
	 * @param userCode
	 *            the code of the user.
	 * @param password
	 *            the password of the user.
	 */
	BaseUser authenticate(String userCode, String password);
}
