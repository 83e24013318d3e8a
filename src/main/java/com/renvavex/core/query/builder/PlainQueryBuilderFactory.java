/*
 * Produces JoinQuery fragments for full queries and CountQuery fragments for count queries, the
 * same outputs as CriteriaFactory's own query methods; the constructor is private.
 */
package com.renvavex.core.query.builder;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.query5.QueryFactory;
import com.renvavex.core.query.relation.CountQuery;
import com.renvavex.core.query.relation.JoinQuery;
import com.renvavex.core.query.relation.SqlFragment;

import java.util.Collection;

/**
 * Query builder作为Query visitor的Factory
 */
final class PlainQueryBuilderFactory implements QueryFactory {

	private CriteriaFactory factory;

	private PlainQueryBuilderFactory(CriteriaFactory factory) {
		this.factory = factory;
	}

	/**
	 * 创建full query builder
	 */
	@Override
	public final SqlFragment query(String hostModelCode, ProConJunction criteria,
			Collection<NamedItem> sorts, boolean fetchAttribute) {

		return new JoinQuery(hostModelCode, criteria, sorts, true, fetchAttribute);
	}

	@Override
	public final SqlFragment query(SqlFragment fullQuery) {
		// A null full query stays null rather than being wrapped, matching the other factories.
		if (fullQuery == null) {
			return null;
		}

		return new CountQuery(fullQuery);
	}

}
