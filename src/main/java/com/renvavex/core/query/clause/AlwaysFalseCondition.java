/*
 * Supplies the fixed SQL predicate " 1=2 ", which no row satisfies, as the name of a TableMeta;
 * its columns, alias and comment are all null.
 */
package com.renvavex.core.query.clause;

import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.query.meta.TableMeta;

import java.util.List;

public final class AlwaysFalseCondition implements TableMeta {

	@Override
	public List<ColumnMeta> getColumns() {
		return null;
	}

	@Override
	public String getName() {
		return " 1=2 ";
	}

	@Override
	public String getAlias() {
		return null;
	}

	@Override
	public String getComment() {
		return null;
	}

}
