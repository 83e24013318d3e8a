package com.renvavex.core.query.relation;

import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.core.d.sql.SqlDialectRouter;
import com.renvavex.core.query.meta.ColumnMeta;

import java.util.Collection;

public final class PagedQuery extends BaseQuery {

    private SqlFragment query;

    public PagedQuery(SqlFragment fragment, Integer page, Integer size, DatabaseType type) {
        if (fragment == null) {
            throw new QueryException("参数不能为NULL");
        } else {
            this.query = fragment;
            this.sql = this.query.getSqlBuilder();
            // Appends pagination to the wrapped fragment's own builder. If both page and size are
            // null, nothing is added. A missing page defaults to 0 and a missing size to 1000.
            if (page != null || size != null) {
                if (page == null) {
                    page = 0;
                }

                if (size == null) {
                    size = 1000;
                }

                SqlDialectRouter.appendPagination(this.sql, page, size, type);
            }
        }
    }

    @Override
    public final Collection<ColumnMeta> getValues() {
        return this.query.getValues();
    }
}
