/*
 * Read-only view of a relation query plus its sub-queries keyed by Long, implemented by
 * RelationQueryHolder.
 */
package com.renvavex.core.criteria;

import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.query.criteria2.RelationQuery;

import java.util.Map;

public interface RelationQuerySource {

    public RelationQuery getQuery();
    public Map<Long, QueryBase> getSubQueries();
}
