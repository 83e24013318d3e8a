/*
 * Builds one parameterized select for a name, entirely in its constructor. The value is bound
 * against the value column of the derived table name, and, when a relation type is given, the
 * relation value is bound against that type's primary-key column. Each bound value is appended to
 * the inherited values list in the same order as its alias in the SQL, and the finished text goes
 * into the inherited name field.
 */
package com.renvavex.core.query.sql.record;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.AttributeValue;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.query.meta.ColumnMeta;

public final class SelectByKeyQuery extends AbstractConditionBuilder {

    public SelectByKeyQuery(String value, String relationValue,
                            String relationType, String name
    ) {
        String sql;
        ColumnMeta fileNameValue = SqlBuilder.createValue(ColumnNames.fileNameName(name), value);
        values.add(fileNameValue);
        String tableName = ColumnNames.fileSizeKbAlias(name);
        StringBuilder statement = new StringBuilder(" select  ");
        ColumnNames.appendSelectColumns(statement,name);
        statement.append(" from ").append(tableName);
        String valueName = ColumnNames.withValueSuffix(tableName);
        statement.append(" where ").append(valueName).append(" = ").append(fileNameValue.getAlias() );
        // relationValue is bound only inside this branch, so a null relationType drops it even
        // when it is non-null.
        if(relationType!=null){
            ColumnMeta relationColumn = new AttributeValue(relationValue, AttributeValueType.STRING );
            values.add(relationColumn);
            statement.append(" and ").append(ColumnNames.primaryKeyName(relationType));
            statement.append(" = ").append(relationColumn.getAlias());
        }
        sql = statement.toString();
        super.name = sql;
    }
}
