/*
 * Lazily creates one DefaultQuery pool and one KsQueryCache per ApiUser and stores each in the
 * user's cache under its own fixed key, so later calls for that user return the same pools. Each
 * pool is created with the user's code.
 */
package com.renvavex.hydrocarbon.query;

import com.renvavex.hydrocarbon.security.user.ApiUser;

/**
 * 只负责 获取缓存 查询池的 Pool
 */
public final class QueryPools {
	private static String entityQueryPoolKey = "entity_query_pool";
	private static String ksEntityQueryPoolKey = "ks_entity_query_pool";

	public static DefaultQuery getEntityQueryPool(ApiUser apiUser) {
		DefaultQuery pool = (DefaultQuery) apiUser.getCache(entityQueryPoolKey);
		if (pool == null) {
			// The second lookup inside the lock on apiUser stops two concurrent callers from each
			// creating and storing their own pool.
			synchronized (apiUser) {
				pool = (DefaultQuery) apiUser.getCache(entityQueryPoolKey);// 优化
				if (pool == null) {
					pool = new DefaultQuery(apiUser.getUserInfo().getCode());
					apiUser.setCache(entityQueryPoolKey, pool);
				}
			}
		}
		return pool;
	}

	public static KsQueryCache getKsEntityQueryPool(ApiUser apiUser) {
		KsQueryCache pool = (KsQueryCache) apiUser.getCache(ksEntityQueryPoolKey);
		if (pool == null) {
			synchronized (apiUser) {
				pool = (KsQueryCache) apiUser.getCache(ksEntityQueryPoolKey);// 优化
				if (pool == null) {
					pool = new KsQueryCache(apiUser.getUserInfo().getCode());
					apiUser.setCache(ksEntityQueryPoolKey, pool);
				}
			}
		}
		return pool;
	}

}
