/*
 * Decorates another SqlFragment. Its alias, SQL text, builder and bound values all come straight
 * from the wrapped fragment. The constructor can add ordering by handing that fragment's own
 * builder to SqlBuilder.appendOrderByList, so the change shows through every delegating getter.
 */
package com.renvavex.core.query.relation;

import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.filter.CriterionFilter;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.source.RecordBase;

import java.util.Collection;
import java.util.List;

/**
 * The Class FragmentWrapper.
 */
public class FragmentWrapper
    implements CriterionFilter, SqlFragment {

    /**
     * sql构建器
     */
    private SqlFragment inner;

    public FragmentWrapper(final SqlFragment qs, List<SortableItem> sortableItems) {
        super();
        // A null fragment is rejected at once, since every getter dereferences inner.
        if (qs == null) {
            throw new QueryException("参数不能为NULL");
        }
        inner = qs;
        // No sort items means the wrapped SQL is left exactly as it was.
        if (sortableItems == null || sortableItems.isEmpty()) {
            return;
        }
        SqlBuilder.appendOrderByList(inner.getSqlBuilder(), sortableItems, 1);
    }

    @Override
    public final Collection<ColumnMeta> getValues() {
        return this.inner.getValues();
    }

    @Override
    public final String getSql(DatabaseType dt) {
        return this.inner.getSql(dt);
    }

    @Override
    public final String getAlias() {
        return this.inner.getAlias();
    }

    @Override
    public final StringBuilder getSqlBuilder() {
        return this.inner.getSqlBuilder();
    }

    public FragmentWrapper() {
        super();
    }

    @Override
    public boolean matches(RecordBase source) {
        return false;
    }
}
