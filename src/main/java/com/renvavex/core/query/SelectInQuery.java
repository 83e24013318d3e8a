/*
 * Builds select statements that return key columns from a table, filtered on column abp0001 by one
 * value with = or by several values with in ( ... ). Each constructor first adds the ColumnMeta
 * from SqlBuilder to the inherited values list and then writes the SQL into the inherited name
 * field. The selected columns are appended by RelationBuilderImpl.appendKeyColumns from
 * columnName.
 */
package com.renvavex.core.query;

import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.q.relation.RelationBuilderImpl;

import java.util.Collection;

public final class SelectInQuery extends AbstractConditionBuilder {

    /**
     * 根据搜索键查询记录 KEY.
     *
     * @param tableName  表
     * @param columnName 字段
     * @param value      搜索值
     */
    public SelectInQuery(String tableName, String columnName, String value) {

        ColumnMeta columnMeta = SqlBuilder.createValue(columnName, value);

        super.values.add(columnMeta);

        StringBuilder statement = new StringBuilder(" select  ");
        RelationBuilderImpl.appendKeyColumns(statement, columnName);
        statement.append(" from ");
        statement.append(tableName);
        statement.append(" where ");
        statement.append("abp0001");
        statement.append(" = ");
        statement.append(columnMeta.getAlias());

        super.name = statement.toString();
    }

    /**
     * 根据搜索键查询记录 KEY.
     *
     * @param tableName  表
     * @param columnName 字段
     * @param values     搜索值
     */
    public SelectInQuery(String tableName, String columnName, Collection<String> values) {

        // Only the collection constructor checks its arguments: a null table, column or
        // collection, or an empty collection, throws IllegalArgumentException before any state
        // changes, so it never builds an empty in () list.
        if (tableName == null || columnName == null || values == null || values.isEmpty()) {

            throw new IllegalArgumentException();
        }

        ColumnMeta columnMeta = SqlBuilder.createValues(columnName, values);

        super.values.add(columnMeta);

        StringBuilder statement = new StringBuilder(" select  ");
        RelationBuilderImpl.appendKeyColumns(statement, columnName);
        statement.append(" from ");
        statement.append(tableName);
        statement.append(" where ");
        statement.append("abp0001");
        statement.append(" in (");
        statement.append(columnMeta.getAlias());
        statement.append(" )");

        super.name = statement.toString();
    }
}
