package com.renvavex.hydrocarbon.query;

/**
 * 默认查询缓存实现
 */
public final class DefaultQuery extends QueryCache<EntityQuery> {
	/**
	 * Only supplies the user code to QueryCache.
	 */
	public DefaultQuery(String userCode) {
		super(userCode);
	}
}
