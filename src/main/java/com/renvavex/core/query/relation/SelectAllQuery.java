package com.renvavex.core.query.relation;

import com.renvavex.core.query.meta.TableMeta;

import java.util.Collection;

public final class SelectAllQuery extends SelectQuery {

    public SelectAllQuery(String tableName, Collection<TableMeta> criteria) {
        // No extra columns are passed, so the select list holds only the alias column.
        super(tableName, criteria, null, " select  ", null);
    }
}
