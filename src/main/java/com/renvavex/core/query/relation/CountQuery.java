package com.renvavex.core.query.relation;

import com.renvavex.core.dao.model.SqlBuilder;

public class CountQuery extends WrapperQuery {

    public CountQuery(SqlFragment fragment) {
        super(fragment);
    }

    @Override
    protected void buildSql() {
        // Instead of appendCount, this counts distinct abp0001 keys, passing "a" to selectFrom.
        SqlBuilder.selectFrom(this.sql, " count(distinct abp0001 ) ", "a");
    }
}
