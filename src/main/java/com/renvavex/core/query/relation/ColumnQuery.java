package com.renvavex.core.query.relation;

import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.query.meta.ColumnMeta;

import java.util.ArrayList;
import java.util.Collection;

public final class ColumnQuery extends BaseQuery {

    public ColumnQuery(String modelCode) {
        // Selects one display-name column from the package's first value, aliased with this
        // query's random uid. getValues always returns a new empty list.
        this.sql = new StringBuilder(" select ");
        this.sql.append(this.getAlias());
        this.sql.append(".");
        this.sql.append(this.sqlNames.getItemPkName(modelCode));
        SqlBuilder.appendToken(this.sql, "from");
        this.sql.append(this.sqlNames.getFirstValue(modelCode));
        SqlBuilder.appendToken(this.sql, this.getAlias());
    }

    @Override
    public final Collection<ColumnMeta> getValues() {
        return new ArrayList();
    }
}
