/*
 * Builds a parameterised SQL delete for either one value or a collection of values. The bound
 * value goes into the inherited values list and the SQL text into the inherited name field. Both
 * constructors go through buildDeleteStatement, which writes the same in ( ... ) form for one
 * value or many.
 */
package com.renvavex.core.query;

import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.query.meta.ColumnMeta;

import java.util.Collection;

public final class DeleteQuery extends AbstractConditionBuilder {

    /**
     * 根据搜索键删除.
     *
     * @param tableName  表
     * @param columnName 字段
     * @param value      搜索值
     */
    public DeleteQuery(String tableName, String columnName, String value) {

        buildDeleteStatement(tableName, SqlBuilder.createValue(columnName, value));
    }

    /**
     * 根据搜索键删除.
     *
     * @param tableName  表
     * @param columnName 字段
     * @param values     搜索值
     */
    public DeleteQuery(String tableName, String columnName, Collection<String> values) {

        buildDeleteStatement(tableName, SqlBuilder.createValues(columnName, values));
    }

    private void buildDeleteStatement(String tableName, ColumnMeta columnMeta) {

        super.values.add(columnMeta);

        StringBuilder statement = new StringBuilder(" delete from  ");
        statement.append(tableName);
        statement.append("  where ");
        // The filter column is the literal abp0001, and columnName is passed only to SqlBuilder
        // when the bound value is created.
        statement.append("abp0001");
        statement.append(" in ( ");
        statement.append(columnMeta.getAlias());
        statement.append(" ) ");

        super.name = statement.toString();
    }
}
