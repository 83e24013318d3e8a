/*
 * Builds a select of column abp0001 from the given table where abp0001 equals one bound value,
 * keeping that value in the inherited values list and the SQL in name.
 */
package com.renvavex.core.query;

import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.query.meta.ColumnMeta;

public final class SelectByKeyQuery extends AbstractConditionBuilder {

    private SelectByKeyQuery(String tableName, String columnName, String value) {

        ColumnMeta columnMeta = SqlBuilder.createValue(columnName, value);

        super.values.add(columnMeta);

        StringBuilder statement = new StringBuilder(" select  ");
        statement.append("abp0001");
        statement.append(" from ");
        statement.append(tableName);
        statement.append(" where ");
        statement.append("abp0001");
        statement.append(" = ");
        // Only the alias from columnMeta goes into the SQL text; the raw value is never
        // concatenated into the statement.
        statement.append(columnMeta.getAlias());

        super.name = statement.toString();
    }
}
