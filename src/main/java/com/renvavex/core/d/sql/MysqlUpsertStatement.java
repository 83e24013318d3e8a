/*
 * Builds parameterised SQL for one record into the inherited name field and puts bind values in
 * the inherited values list, in the same order as their aliases appear in the text. One
 * constructor builds an UPDATE from a change record, and the other builds a MySQL insert that
 * falls back to an update.
 */
package com.renvavex.core.d.sql;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.q.relation.RelationBuilderImpl;
import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.dao.model.AttributeValue;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.u.change.ChangeRecord;
import com.renvavex.core.query.meta.ColumnMeta;

public class MysqlUpsertStatement extends AbstractConditionBuilder {

	public MysqlUpsertStatement(ChangeRecord changeRecord) {

		String recordCode = changeRecord.getModelCode();
		String itemCode = accessor.getItemCaption(changeRecord.getRecordCode());

		final StringBuilder builder = new StringBuilder("update ");

		builder.append(changeRecord.getRecordCode());
		builder.append(" set ");
		changeRecord.getItems().forEach(i -> {
			// The item whose code matches the key caption is skipped, so the key column is never
			// assigned and only appears in the WHERE clause.
			if (i.getCode().equals(itemCode))
				return;
			// Every assignment is prefixed with a comma and the first comma is removed afterwards,
			// so titles a and b give "set ,a=…,b=…" and then "set a=…,b=…".
			builder.append(",");
			builder.append(i.getTitle());
			builder.append("=");

			ColumnMeta column = this.getOldValueObject(i);
			values.add(column);

			builder.append(column.getAlias());
		});

		// At least one non-key item is required, because with none indexOf returns -1 and
		// deleteCharAt throws StringIndexOutOfBoundsException.
		builder.deleteCharAt(builder.indexOf(","));

		String itemTitle = accessor.getItemTitle(changeRecord.getRecordCode());

		appendWhereEqual(builder, itemTitle, itemCode, recordCode);

		this.name = builder.toString();

	}

	public MysqlUpsertStatement(String recordCode, RootRecord rootRecord) {

		final String recordKey = rootRecord.getName();

		// Key, date and content values are added in the same order as their aliases are written
		// into VALUES below, so reordering one side alone binds the wrong parameters.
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

		// MySQL runs the following assignments when the insert hits an existing unique key;
		// RelationBuilderImpl writes them from the date and content aliases.
		builder.append(" on DUPLICATE KEY update ");

		RelationBuilderImpl.appendUpdateClause(builder, recordKey, dateColumn.getAlias(), contentColumn.getAlias());

		this.name = builder.toString();

	}

}
