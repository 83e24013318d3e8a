/*
 * Session store for programs that run without authentication: each token key maps to a placeholder
 * user with the single role neednotauth, built with the client type any and Long.MAX_VALUE. Tokens
 * live in a map owned by the one eagerly created instance, which the private constructor keeps
 * unique. Issuing ignores the credentials, while captcha handling, value storage and token removal
 * change nothing.
 */
package com.renvavex.hydrocarbon.security.auth.impl;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.security.user.BaseUser;
import com.renvavex.hydrocarbon.security.user.Token;
import com.renvavex.hydrocarbon.security.user.UserInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * singleton implemented
 */
public class NonAuthSessionStore extends AbstractSessionStore {

	private static Logger log = LoggerFactory.getLogger(NonAuthSessionStore.class);
	private String anonTokenPrefix = "nonAuthToken";
	/**
	 * Tokens by key; nothing in this class ever removes an entry.
	 */
	private Map<String, Token> tokens = new HashMap<>();

	private static NonAuthSessionStore instance = new NonAuthSessionStore();

	public static NonAuthSessionStore getInstance() {
		return instance;
	}

	private NonAuthSessionStore() {
	}

	@Override
	public final synchronized String issueToken(String clientType, String username, String password, String clientIp) {
		// One key per program, so program code 7 gives nonAuthToken7; username, password and
		// client details are not checked, and every call for that program returns the same key.
		final String toKey = anonTokenPrefix + MetadataFacade.getProgramCode();
		if (!tokens.containsKey(toKey)) {
			// Created only on the first request for a key, so repeated calls share one Token.
			tokens.put(toKey,
					new Token(toKey, new UserInfo(new BaseUser(MetadataFacade.getProgramCode(), "nonAuth", "nonAuth", Arrays.asList("neednotauth"))), "any", Long.MAX_VALUE));
		}
		return toKey;
	}

	@Override
	public final synchronized String generateToken(String userCode, String clientType, String clientIp) {
		// The key is the user code followed by the program code, e.g. "guest" in program 7 gives
		// "guest7". The client type and ip are ignored.
		final String toKey = userCode + MetadataFacade.getProgramCode();
		if (!tokens.containsKey(toKey)) {
			tokens.put(toKey,
					new Token(toKey, new UserInfo(new BaseUser(MetadataFacade.getProgramCode(), "nonAuth", "nonAuth", Arrays.asList("neednotauth"))), "any", Long.MAX_VALUE));
		}
		return toKey;
	}

	@Override
	public final synchronized Token findToken(String token) {
		// removeToken accepts any string, but only keys issued by this store resolve here. Any
		// other key gives null.
		return tokens.get(token);
	}

	@Override
	public final boolean removeToken(String token) {
		// Returns true without touching the map, so findToken still resolves the key afterwards.
		return true;
	}

	@Override
	public final boolean isAuthorityEnabled(Long programId) {
		return true;
	}

	@Override
	public final boolean isAuthorityLocked(Long programId) {
		return true;
	}
	
	@Override
	public final void requireKaptcha(String username) {
		// do nothing
	}

	@Override
	public final void clearKaptchaRequired(String username) {
		// do nothing
	}

	@Override
	public final boolean isKaptchaRequired(String username) {
		return false;
	}

	@Override
	public final void storeValue(String id, String key) {
		// do nothing
	}

	@Override
	public final String getValue(String id) {
		return null;
	}
}
