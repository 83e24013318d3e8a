/*
 * Supplies a fixed Transact-SQL statement that updates one column of the row keyed by another
 * column, or inserts the pair when no such row exists; getSql returns the same string on every
 * call.
 */
package com.renvavex.core.d.sql;

import com.renvavex.core.dao.model.SqlBuilder;

public final class MergeSqlTemplate implements SqlTemplate {

	/**
	 * ${tableName}, ${leftPrimary} and ${rightPrimary} are name placeholders and :leftPrimary and
	 * :rightPrimary are bind parameters; the key parameter is used three times, in the existence
	 * test, the update and the insert.
	 */
	private String sql = new StringBuilder("IF EXISTS(SELECT ${leftPrimary} FROM ${tableName} WHERE ${leftPrimary} = :leftPrimary ) " //
			+ " BEGIN  UPDATE ${tableName} SET ${rightPrimary} = :rightPrimary WHERE ${leftPrimary} = :leftPrimary" //
			+ " END ELSE BEGIN  INSERT INTO ${tableName} (${leftPrimary}, ${rightPrimary}) VALUES (:leftPrimary, :rightPrimary) "
			+ "END ").toString();

	private String offsetClause = " offset :offset rows fetch next :size rows only "; // 偏移

	@Override
	public final String getSql() {
		return this.sql;
	}

	private String getOffsetClause() {
		return this.offsetClause;
	}

	private static void appendOffsetFetch(StringBuilder builder, Integer offset, Integer limit) {

		SqlBuilder.appendToken(builder, "offset");

		SqlBuilder.appendNumber(builder, offset);

		SqlBuilder.appendToken(builder, "rows fetch next");

		SqlBuilder.appendNumber(builder, limit);

		SqlBuilder.appendToken(builder, "rows only");

	}
}
