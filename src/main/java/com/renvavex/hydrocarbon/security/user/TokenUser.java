/*
 * Implements ApiUser over a UserInfo, the token code and client type. It adds a per-user cache in
 * insertion order. Token creates one of these for each login token.
 */
package com.renvavex.hydrocarbon.security.user;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.util.Assert;

public class TokenUser implements ApiUser {
	private static final long serialVersionUID = -2902469238615382046L;

	private String token;
	private String clientType;
	/**
	 * A plain LinkedHashMap with no synchronization. Entries keep insertion order.
	 */
	private Map<Object, Object> cache = new LinkedHashMap<>();

	private UserInfo userInfo;

	public TokenUser(String token, String clientType, UserInfo userInfo) {
		this.token = token;
		this.clientType = clientType;
		this.userInfo = userInfo;
	}

	@Override
	public UserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public String getToken() {
		return token;
	}

	@Override
	public String getClientType() {
		return clientType;
	}

	@Override
	public void setCache(Object key, Object value) {
		// Null keys are rejected with IllegalArgumentException; null values are stored.
		Assert.notNull(key);
		cache.put(key, value);
	}

	@Override
	public Object getCache(Object key) {
		// Returns null both for a missing key and for a key stored with a null value.
		return cache.get(key);
	}

	@Override
	public void cleanCache() {
		// Swaps in a new empty map instead of clearing the old one.
		cache = new LinkedHashMap<Object, Object>();
	}
}
