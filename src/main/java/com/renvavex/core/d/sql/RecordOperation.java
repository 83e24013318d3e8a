/*
 * Wraps one changed item as a SQL fragment whose text and bind values come from an insert, update
 * or delete builder chosen by the item's action.
 */
package com.renvavex.core.d.sql;

import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.core.dao.model.ConditionSource;
import com.renvavex.core.u.change.ChangeItem;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.query.relation.SqlFragment;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecordOperation implements SqlFragment {

	/**
	 * Holds the builder chosen in the constructor; getSql and getValues pass straight through to
	 * it.
	 */
	private ConditionSource source;
	private static Logger logger = LoggerFactory.getLogger(RecordOperation.class);

	public RecordOperation(ChangeItem item) {
		// DONOTHING and any unlisted action leave source null. getSql and getValues must not be
		// called on such an operation.
		switch (item.getDeleteAction()) {
		case INSERT:
			source = new InsertSql(item.getRecord());
			break;
		case UPDATE:
			// The UPDATE action gets the change-record constructor of MysqlUpsertStatement, which
			// writes a plain UPDATE ... SET ... WHERE.
			source = new MysqlUpsertStatement(item.getRecord());
			break;
		case DELETE:
			source = new RemoveRecordSql(item.getRecord());
			break;
		case DONOTHING:
			break;
		default:
			break;

		}
	}

	private RecordOperation(String recordCode, String programCode) {
		source = new InsertSql(recordCode, programCode);
	}

	@Override
	public final String getSql(DatabaseType dbType) {
		return source.getSql(dbType);
	}

	@Override
	public final Collection<ColumnMeta> getValues() {
		return source.getValues();
	}

	/**
	 * Only SQL text and values are available: alias and builder access always throw
	 * UnsupportedOperationException carrying this class's name.
	 */
	@Override
	public final String getAlias() {
		throw new UnsupportedOperationException(this.getClass().getName());
	}

	@Override
	public final StringBuilder getSqlBuilder() {
		throw new UnsupportedOperationException(this.getClass().getName());
	}

}
