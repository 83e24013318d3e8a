/*
 * Holds an ON CONFLICT upsert template and static builders for plain select, count and
 * null-tolerant concatenation SQL, which the router uses for SQLite. Each builder looks up table
 * and column names through a newly created MetadataFacade.
 */
package com.renvavex.core.d.sql;

import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.List;

public final class PostgresSqlTemplates implements SqlTemplate {

	/**
	 * The template conflicts on ${leftPrimary}, rewrites only ${rightPrimary}, and ends with a
	 * semicolon.
	 */
	private String sql = new StringBuilder( //
			"INSERT INTO ${tableName}(${leftPrimary},${rightPrimary}) VALUES (:leftPrimary , :rightPrimary)" //
					+ " ON CONFLICT (${leftPrimary}) DO UPDATE SET ${rightPrimary}=:rightPrimary;") //
							.toString();

	@Override
	public final String getSql() {
		return this.sql;
	}

	/**
	 * Returns an UpsertStatement, whose text also ends with a semicolon.
	 */
	public static AbstractConditionBuilder createStatement(String recordCode, RootRecord rootRecord) {
		return new UpsertStatement(recordCode, rootRecord);
	}

	/**
	 * Reads the edit-time column from the table given by getFirstValue, matched on the
	 * getItemPkName column. It binds :recordcode and takes no lock.
	 */
	public static String selectRecordQuery(String recordCode) {
		MetadataFacade facade = MetadataFacade.newFacade();
		return new StringBuilder("select ").append(ColumnNames.editTimeName(recordCode)).append(" from  ")
				.append(facade.getFirstValue(recordCode)).append(" where ")
				.append(facade.getItemPkName(recordCode)).append("= :recordcode ;").toString();

	}

	/**
	 * Counts every row of the record's table without taking any lock.
	 */
	public static String countQuery(String recordCode) {
		return new StringBuilder("select count(*) from  ")
				.append(MetadataFacade.newFacade().getFirstValue(recordCode)).append(" ;").toString();
	}

	public static StringBuilder buildCoalesceConcat(final List<String> itemCodes) {

		// Each label is wrapped in coalesce so that a null column adds the text 'NULL' instead of
		// making the whole || chain null, and the final '' closes the trailing ||. Labels A and B
		// give roughly " ( coalesce(A,'NULL') || coalesce(B,'NULL') || '' ) ", and an empty list
		// gives " (  '' ) ".
		final StringBuilder builder = new StringBuilder(" (");
		itemCodes.forEach(code -> {
			builder.append(" coalesce(  ");
			builder.append(MetadataFacade.newFacade().getItemLabel(code));
			builder.append(" ,'NULL') || ");
		});

		builder.append(" '' ) ");
		return builder;
	}

}
