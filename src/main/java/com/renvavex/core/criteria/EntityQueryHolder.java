/*
 * Holds a record query and its sub-queries keyed by Long. Both are built once from an
 * EntityQueryParam and returned through the EntityQuerySource getters.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.core.query.criteria2.BasicQuery;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.query.criteria2.RecordQuery;
import com.renvavex.core.query.criteria2.RecordQueryImpl;

import java.util.Map;

public final class EntityQueryHolder implements EntityQuerySource{

    private RecordQuery query;
    private Map<Long, QueryBase> subQueries;

    public EntityQueryHolder(EntityQueryParam param) {
        super();
        // With a null param both fields stay null, so both getters return null.
        if(param!=null){
        this.query = new RecordQueryImpl(param);
        this.subQueries = BasicQuery.toQueries(param.getSubQueryParamMap());
        }
    }

    private EntityQueryHolder(RecordQuery query, Map<Long, QueryBase> subQueries) {
        super();
        this.query = query;
        this.subQueries = subQueries;
    }

	@Override
	public final RecordQuery getQuery() {
		return query;
	}

	@Override
	public final Map<Long, QueryBase> getSubQueries() {
		return subQueries;
	}

}
