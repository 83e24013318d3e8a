/*
 * Builds an insert-or-update statement for one root record in ON CONFLICT syntax; the router
 * chooses it for SQLite. The text goes into the inherited name field and the three bind values
 * into the inherited values list.
 */
package com.renvavex.core.d.sql;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.q.relation.RelationBuilderImpl;
import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.AttributeValue;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.query.meta.ColumnMeta;

public final class UpsertStatement extends AbstractConditionBuilder {

	public UpsertStatement(String recordCode, RootRecord rootRecord) {

		final String recordKey = rootRecord.getName();

		// Values are added as key, then date, then content, to match the alias order in the VALUES
		// list.
		ColumnMeta keyColumn = SqlBuilder.createValue(recordKey, rootRecord.getCode());
		values.add(keyColumn);

		ColumnMeta dateColumn = new AttributeValue(rootRecord.getDate(), AttributeValueType.DATETIME);
		values.add(dateColumn);

		ColumnMeta contentColumn = new AttributeValue(rootRecord.getContent(), AttributeValueType.FILE);
		values.add(contentColumn);

		final StringBuilder builder = new StringBuilder(" insert into  ");
		builder.append(recordCode);
		builder.append("  ( ");
		RelationBuilderImpl.appendKeyColumns(builder, recordKey);
		builder.append(" ) values ( ");
		builder.append(keyColumn.getAlias()).append(",");
		builder.append(dateColumn.getAlias()).append(",");
		builder.append(contentColumn.getAlias()).append(")");

		// The conflict target is the fixed column abp0001; RelationBuilderImpl writes the update
		// clause from the date and content aliases, and the statement ends with a semicolon.
		builder.append(" on CONFLICT (");
		builder.append("abp0001");
		builder.append(") DO UPDATE SET ");

		RelationBuilderImpl.appendUpdateClause(builder, recordKey, dateColumn.getAlias(), contentColumn.getAlias());
		builder.append(";");

		this.name = builder.toString();

	}

}
