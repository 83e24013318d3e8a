package com.renvavex.core.query.relation;

import com.renvavex.carbon.util.StringUidManager;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.core.d.sql.SqlDialectRouter;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.meta.ColumnMeta;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Shared state for SQL fragment builders: sql holds the statement, criteria the bound values in
 * placeholder order, and criteriaSql the comma-joined filter text that getSql places before the
 * statement.
 */
public abstract class BaseQuery implements SqlFragment {

    private String uid;
    protected StringBuilder sql;
    protected MetadataFacade sqlNames = MetadataFacade.newFacade();

    protected StringBuilder criteriaSql = null;

    protected Collection<ColumnMeta> criteria = new ArrayList();
    protected boolean strict = true;

    /**
     * Each query starts with a fresh random six-character lowercase uid as its alias. Subclasses
     * may replace it through setUid.
     */
    public BaseQuery() {
        this.setUid(StringUidManager.newLowerCode6());
    }

    @Override
    public final String getAlias() {
        return this.uid;
    }

    protected final void setUid(String uid) {
        this.uid = uid;
    }

    protected final void addCriteria(Collection<ColumnMeta> acriteria) {
        // If a subclass has set criteria to null, the values are dropped silently.
        if (this.criteria != null) {
            this.criteria.addAll(acriteria);
        }

    }

    @Override
    public final String getSql(DatabaseType type) {
        // With no filter text, the plain sql is returned. Otherwise the result is the dialect's
        // recursive keyword, then the filters, a space, and the sql.
        if (this.criteriaSql != null && this.criteriaSql.length() > 0) {
            StringBuilder sbSql = new StringBuilder();
            sbSql.append(SqlDialectRouter.getRecursiveKeyword(type));
            sbSql.append(this.criteriaSql);
            sbSql.append(" ");
            sbSql.append(this.sql);
            return sbSql.toString();
        } else {
            return this.sql.toString();
        }
    }

    @Override
    public final StringBuilder getSqlBuilder() {
        return this.sql;
    }

    @Override
    public Collection<ColumnMeta> getValues() {
        return this.criteria;
    }

    @Override
    public final StringBuilder getFilter() {
        return this.criteriaSql;
    }

    protected final void appendCriteriaSql(SqlFragment fragment) {
        // Null or empty filters are skipped. Otherwise each fragment adds one comma-separated
        // entry.
        if (fragment.getFilter() != null && fragment.getFilter().length() > 0) {
            if (this.criteriaSql != null && this.criteriaSql.length() != 0) {
                this.criteriaSql.append(",");
                this.criteriaSql.append(fragment.getFilter());
            } else {
                this.criteriaSql = new StringBuilder();
                this.criteriaSql.append(fragment.getFilter());
            }
        }

    }
}
