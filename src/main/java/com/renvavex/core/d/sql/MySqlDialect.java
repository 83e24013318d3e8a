/*
 * Supplies MySQL text for an upsert template, paging, locking reads and an MD5 fingerprint over
 * columns, with table and key names taken from MetadataFacade.
 */
package com.renvavex.core.d.sql;

import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.List;

public final class MySqlDialect implements SqlTemplate {

	/**
	 * ${...} marks names to be substituted, and :leftPrimary and :rightPrimary are named
	 * parameters; on a duplicate key only the right column is rewritten.
	 */
	private String upsertTemplate = " insert into  ${tableName} (${leftPrimary}, ${rightPrimary} ) values(:leftPrimary , :rightPrimary ) on duplicate key update ${rightPrimary} = :rightPrimary ";

	private String pagingSuffix = " limit :size offset :offset ";


	public static String selectForUpdate(String modelCode) {
		MetadataFacade modelTableConf = MetadataFacade.newFacade();
		// FOR UPDATE makes the read lock the matching row for the rest of the transaction.
		String updateSql = new StringBuilder().append("select ")
				.append(ColumnNames.editTimeName(modelCode))
				.append(" from  ")
				.append(modelTableConf.getFirstValue(modelCode))
				.append(" where ")
				.append(modelTableConf.getItemPkName(modelCode))
				.append("= :recordcode for update;")
				.toString();
		return updateSql;
	}

	public static String countForUpdate(String modelCode) {
		MetadataFacade modelTableConf = MetadataFacade.newFacade();
		return new StringBuilder().append("select count(*) from  ")
				.append(modelTableConf.getFirstValue(modelCode))
				.append(" for update;")
				.toString();
	}

	@Override
	public final String getSql() {
		return upsertTemplate;
	}

	public final String getPagingSuffix() {
		return pagingSuffix;
	}

	public static void appendPaging(StringBuilder sql, Integer offset, Integer size) {
		// MySQL puts limit before offset, e.g. offset 20 and size 10 give limit 10 offset 20.
		SqlBuilder.appendToken(sql, "limit");
		SqlBuilder.appendNumber(sql, size);
		SqlBuilder.appendToken(sql, "offset");
		SqlBuilder.appendNumber(sql, offset);
	}

	public static AbstractConditionBuilder createUpsert(String modelCode, RootRecord source) {
		return new MysqlUpsertStatement(modelCode, source);
	}

	public static StringBuilder buildMd5Expression(List<String> columnCodes) {
		StringBuilder builder = new StringBuilder(" md5( concat( ");
		// Each column is wrapped in coalesce with 'NULL' because MySQL concat returns NULL if any
		// argument is NULL, and the closing '' absorbs the last comma, e.g. labels A and B give
		// concat( coalesce(A,'NULL'),coalesce(B,'NULL'), '' ).
		columnCodes.forEach(v -> builder.append("coalesce(  ").append(MetadataFacade.newFacade()
				.getItemLabel(v)).append(" ,'NULL'),"));
		builder.append(" '' )) ");
		return builder;
	}
}
