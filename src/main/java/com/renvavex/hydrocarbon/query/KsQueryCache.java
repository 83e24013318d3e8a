package com.renvavex.hydrocarbon.query;

/**
 * 存放 不同的 Query,用于 KaruiServ查询
 *
 */
public final class KsQueryCache extends QueryCache<JsonEntityQuery> {

	/**
	 * A per-user pool holding only JSON queries; QueryPools creates it.
	 */
	public KsQueryCache(String userCode) {
		super(userCode);
	}

}
