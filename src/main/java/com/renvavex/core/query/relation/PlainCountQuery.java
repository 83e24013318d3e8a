package com.renvavex.core.query.relation;

import com.renvavex.core.dao.model.SqlBuilder;

public final class PlainCountQuery extends CountQuery {

    public PlainCountQuery(SqlFragment query) {
        super(query);
    }

    /**
     * Restores the plain appendCount that CountQuery replaced with a distinct count.
     */
    @Override
    protected final void buildSql() {
        SqlBuilder.appendCount(this.sql);
    }
}
