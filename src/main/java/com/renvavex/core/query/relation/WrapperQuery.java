package com.renvavex.core.query.relation;

import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.query.meta.ColumnMeta;

import java.util.Collection;

/**
 * Works on the inner fragment's own builder, so buildSql changes the inner query's SQL too. Values
 * are taken from the inner fragment.
 */
public class WrapperQuery extends BaseQuery {


    private SqlFragment inner;

    private String label;

    public WrapperQuery(SqlFragment fragment) {
        if (fragment == null) {
            throw new QueryException("参数不能为NULL");
        } else {
            this.inner = fragment;
            this.sql = this.inner.getSqlBuilder();
            this.buildSql();
        }
    }

    /**
     * Subclasses override this. It runs from the superclass constructor, before subclass fields
     * are set.
     */
    protected void buildSql() {
        SqlBuilder.appendCount(this.sql);
    }

    @Override
    public final Collection<ColumnMeta> getValues() {
        return this.inner.getValues();
    }
}
