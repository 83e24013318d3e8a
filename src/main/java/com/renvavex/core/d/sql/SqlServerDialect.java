/*
 * Supplies SQL Server text for the same needs as MySqlDialect: an IF EXISTS upsert template
 * instead of on duplicate key, offset-fetch paging, lock hints for locked reads, and an MD5
 * fingerprint over columns. createUpsert returns the IF EXISTS statement that RemoveRecordSql
 * builds from a RootRecord.
 */
package com.renvavex.core.d.sql;

import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.List;

public final class SqlServerDialect implements SqlTemplate {
	private String upsertTemplate = "IF EXISTS(SELECT ${leftPrimary} FROM ${tableName} WHERE ${leftPrimary} = :leftPrimary )  BEGIN  UPDATE ${tableName} SET ${rightPrimary} = :rightPrimary WHERE ${leftPrimary} = :leftPrimary END ELSE BEGIN  INSERT INTO ${tableName} (${leftPrimary}, ${rightPrimary}) VALUES (:leftPrimary, :rightPrimary) END ";
	private String pagingSuffix = " offset :offset rows fetch next :size rows only ";

	@Override
	public final String getSql() {
		return upsertTemplate;
	}

	public final String getPagingSuffix() {
		return pagingSuffix;
	}

	public static void appendPaging(StringBuilder sql, Integer offset, Integer size) {
		// Offset comes before size here, the reverse of MySqlDialect, e.g. offset 20 and size 10
		// give offset 20 rows fetch next 10 rows only.
		SqlBuilder.appendToken(sql, "offset");
		SqlBuilder.appendNumber(sql, offset);
		SqlBuilder.appendToken(sql, "rows fetch next");
		SqlBuilder.appendNumber(sql, size);
		SqlBuilder.appendToken(sql, "rows only");
	}

	public static AbstractConditionBuilder createUpsert(String modelCode, RootRecord source) {
		return new RemoveRecordSql(modelCode, source);
	}

	public static String selectForUpdate(String modelCode) {
		MetadataFacade modelTableConf = MetadataFacade.newFacade();
		String updateSql = new StringBuilder().append("select ").append(ColumnNames.editTimeName(modelCode)).append(" from  ")
				.append(modelTableConf.getFirstValue(modelCode))
				.append(" with (UPDLOCK)  where ")
				.append(modelTableConf.getItemPkName(modelCode))
				.append("= :recordcode ;")
				.toString();
		return updateSql;
	}

	public static String countWithTableLock(String modelCode) {
		MetadataFacade modelTableConf = MetadataFacade.newFacade();
		return new StringBuilder().append("select count(*) from  ")
				.append(modelTableConf.getFirstValue(modelCode))
				.append(" with (TABLOCKX) ;")
				.toString();
	}

	public static StringBuilder buildMd5Expression(List<String> columnCodes) {
		StringBuilder builder = new StringBuilder("LOWER(RIGHT(sys.fn_sqlvarbasetostr(HashBytes('MD5', concat( ");
		columnCodes.forEach(v -> builder.append("coalesce(  ").append(MetadataFacade.newFacade()
				.getItemLabel(v)).append(" ,'NULL'),"));
		// fn_sqlvarbasetostr renders the 16-byte digest as hex text with a 0x prefix;
		// RIGHT(...,32) keeps the 32 hex digits, and LOWER matches the lower-case output of
		// MySQL's md5.
		builder.append(" '' ))),32)) ");
		return builder;
	}
}
