package com.renvavex.hydrocarbon.security;

import com.renvavex.hydrocarbon.security.user.AuthsVO;

/**
 * <p>The Interface to check the user's permissions.</p>
 */
public interface PermissionChecker {
	/**
	 * Both checks take a program id and the user's auths. What counts as a match is left to each
	 * implementation.
	 */
	boolean isAuthorized(Long programId, AuthsVO auths);

	boolean isAllAuthorized(Long programId, AuthsVO auths);
}
