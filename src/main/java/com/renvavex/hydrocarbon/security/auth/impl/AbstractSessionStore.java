/*
 * Base authority service that keeps per-instance state in memory: one cached key value, a cache of
 * attributes and a refresh timestamp. The key value sits under the fixed key current.
 * RsaHelper.generateKeys builds it on first use, and builds it again once the cache drops it
 * twelve hours after the write; attributes expire thirty minutes after they are written.
 */
package com.renvavex.hydrocarbon.security.auth.impl;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.carboncore.crypto.KeyValue;
import com.renvavex.carboncore.crypto.RsaHelper;
import com.renvavex.hydrocarbon.security.auth.AuthorityService;

import java.util.concurrent.TimeUnit;

import org.springframework.util.ClassUtils;

public abstract class AbstractSessionStore implements AuthorityService {

	/**
	 * Set when the object is built and shared by every program id, because findRefreshTime and
	 * refresh ignore their argument.
	 */
	private Long lastRefreshTime = SystemDateTimeManager.currentDateTime().getTime();
	private Cache<String, KeyValue> tokenCache = Caffeine.newBuilder()
			.expireAfterWrite(12, TimeUnit.HOURS)
			.build();
	private Cache<String, Object> attributeCache = Caffeine.newBuilder()
			.expireAfterWrite(30, TimeUnit.MINUTES)
			.build();

	/**
	 * Synchronized so that concurrent callers arriving after expiry build one key value rather
	 * than several that overwrite each other.
	 */
	@Override
	public final synchronized KeyValue getStore() {
		KeyValue keyValue = tokenCache.getIfPresent("current");
		if (keyValue == null) {
			keyValue = RsaHelper.generateKeys();
			tokenCache.put("current", keyValue);
		}
		return keyValue;
	}

	@Override
	public final void storeObject(String key, Object obj) {
		attributeCache.put(key, obj);
	}

	@Override
	public final <T> T getObject(String key, Class<T> clazz) {
		Object val = attributeCache.getIfPresent(key);
		if (val == null) {
			return null;
		}
		// A value of another type gives null instead of a ClassCastException; for example, a
		// String stored under a key and read with Integer.class returns null.
		if (ClassUtils.isAssignableValue(clazz, val)) {
			return (T) val;
		}
		return null;
	}

	@Override
	public final Integer getCounter(String clientIp) {
		return 102;
	}

	@Override
	public final Long findRefreshTime(Long programId) {
		return lastRefreshTime;
	}

	@Override
	public final Long refresh(Long programId) {
		// Updates the time that findRefreshTime returns afterwards.
		lastRefreshTime = SystemDateTimeManager.currentDateTime().getTime();
		return lastRefreshTime;
	}

}
