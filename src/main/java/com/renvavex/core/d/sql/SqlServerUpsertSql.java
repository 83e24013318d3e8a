/*
 * Builds a SQL Server update-or-insert for one RootRecord's code, date and content. If a row with
 * the code exists under the literal key column, that row is updated; otherwise a new row is
 * inserted. Values are added in the order code, time, content, and the code alias appears in the
 * check, in the update condition and in the insert.
 */
package com.renvavex.core.d.sql;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.AttributeValue;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.metadata.ContentColumns;
import com.renvavex.core.query.meta.ColumnMeta;

/**
 * sqlserver update or insert
 */
public final class SqlServerUpsertSql extends AbstractConditionBuilder {
	
	public SqlServerUpsertSql(String model, RootRecord source) {
		String sourceName = source.getName();
		ColumnMeta codeCol = SqlBuilder.createValue(sourceName, source.getCode());
		values.add(codeCol);
		ColumnMeta timeCol = new AttributeValue(source.getDate(),AttributeValueType.DATETIME);
		values.add(timeCol);
		ColumnMeta bytesCol = new AttributeValue(source.getContent(),AttributeValueType.FILE);
		values.add(bytesCol);
		StringBuilder builder = new StringBuilder();
		
		builder.append("IF EXISTS(SELECT ").append("abp0001").append(" FROM ").append(model).append(" WHERE ")
				.append("abp0001").append(" = ").append(codeCol.getAlias()).append("  )  BEGIN ")
				.append(" UPDATE ").append(model)
				.append(" SET ");
		// Only the time and content aliases are passed, so the update leaves the key as it is.
		ContentColumns.appendAssignments(builder, sourceName, timeCol.getAlias(), bytesCol.getAlias());
		builder.append(" WHERE ").append("abp0001").append(" = ").append(codeCol.getAlias())
				.append(" END ELSE BEGIN INSERT INTO ").append(model).append("  ( ");
		// The column order here must follow the aliases appended next: code, time, content.
		ContentColumns.appendContentColumns(builder, sourceName);
		builder.append(" ) VALUES ( ").append(codeCol.getAlias()).append(",")
				.append(timeCol.getAlias()).append(",").append(bytesCol.getAlias())
				.append(") END ");
		name = builder.toString();
	}
}
