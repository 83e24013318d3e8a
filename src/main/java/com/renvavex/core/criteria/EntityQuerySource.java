/*
 * Read-only view of a record query plus its sub-queries keyed by Long, implemented by
 * EntityQueryHolder.
 */
package com.renvavex.core.criteria;

import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.query.criteria2.RecordQuery;

import java.util.Map;

public interface EntityQuerySource {
    public RecordQuery getQuery();
    public Map<Long, QueryBase> getSubQueries();
}
