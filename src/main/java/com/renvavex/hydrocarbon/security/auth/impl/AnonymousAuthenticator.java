/*
 * Authenticates every request as one fixed anonymous user. The single instance is created when the
 * class loads. Its constructor builds a BaseUser once, with the program code from MetadataFacade,
 * the code and name "nonAuth" and the single auth "neednotauth".
 */
package com.renvavex.hydrocarbon.security.auth.impl;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.security.auth.UserAuthenticator;
import com.renvavex.hydrocarbon.security.user.BaseUser;

import java.util.Arrays;

/**
 * 匿名认证，始终返回固定的匿名用户
 */
public final class AnonymousAuthenticator implements UserAuthenticator {
	private static AnonymousAuthenticator instance = new AnonymousAuthenticator();

	private static AnonymousAuthenticator getInstance() {
		return instance;
	}

	private BaseUser anonymousUser;

	private AnonymousAuthenticator() {
		anonymousUser = new BaseUser(MetadataFacade.getProgramCode(), "nonAuth", "nonAuth",
				Arrays.asList(new String[] { "neednotauth" }));
	}

	@Override
	public final BaseUser authenticate(String username, String password) {
		// Ignores both arguments and returns the same shared BaseUser to every caller, so any
		// change made to it is seen by all.
		return anonymousUser;
	}

}
