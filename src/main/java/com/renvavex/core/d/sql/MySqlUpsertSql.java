/*
 * Builds a MySQL insert that falls back to an update on a duplicate key, for one RootRecord's
 * code, date and content. The three values are added to values in the order code, time, content,
 * and the insert's alias list follows the same order.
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
 * mysql update or insert
 */
public final class MySqlUpsertSql extends AbstractConditionBuilder {
	
	public MySqlUpsertSql(String model, RootRecord source) {
		String sourceName = source.getName();
		ColumnMeta codeCol = SqlBuilder.createValue(sourceName,
				source.getCode());
		values.add(codeCol);
		ColumnMeta timeCol = new AttributeValue(source.getDate(),
				AttributeValueType.DATETIME);
		values.add(timeCol);
		ColumnMeta bytesCol = new AttributeValue(source.getContent(),
				AttributeValueType.FILE);
		values.add(bytesCol);
		StringBuilder builder = new StringBuilder(" insert into  ");

		builder.append(model).append("  ( ");
		// The columns written here pair by position with the three aliases appended next.
		ContentColumns.appendContentColumns(builder, sourceName);
		builder.append(" ) values ( ").append(codeCol.getAlias())
				.append(",").append(timeCol.getAlias()).append(",")
				.append(bytesCol.getAlias())
				.append(") on DUPLICATE KEY update ");
		// Only the time and content aliases are passed, so the update branch can set only those
		// two columns.
		ContentColumns.appendAssignments(builder, sourceName, timeCol.getAlias(), bytesCol.getAlias());
		name = builder.toString();
	}
}
