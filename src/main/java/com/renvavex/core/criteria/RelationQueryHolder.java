/*
 * Holds a relation query and its sub-queries keyed by Long. Both are built from an
 * EntityRelationQueryParam and returned through the RelationQuerySource getters.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.entity.EntityRelationQueryParam;
import com.renvavex.core.query.criteria2.BasicQuery;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.query.criteria2.RelationQuery;
import com.renvavex.core.query.criteria2.RelationQueryImpl;

import java.util.Map;

public final class RelationQueryHolder implements RelationQuerySource{

    /**
     * Public fields; the getters return these same references.
     */
    public RelationQuery query;
    public Map<Long, QueryBase> subQueries;

    private RelationQueryHolder(EntityRelationQueryParam param) {
        super();
        // param must be non-null, because both fields are read from it.
        this.query = new RelationQueryImpl(param);
        this.subQueries = BasicQuery.toQueries(param.getSubQueryParamMap());
    }
    private RelationQueryHolder(RelationQuery query, Map<Long, QueryBase> subQueries) {
        super();
        this.query = query;
        this.subQueries = subQueries;
    }

	@Override
	public final RelationQuery getQuery() {
		return query;
	}

	@Override
	public final Map<Long, QueryBase> getSubQueries() {
		return subQueries;
	}

}
