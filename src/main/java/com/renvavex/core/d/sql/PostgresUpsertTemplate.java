/*
 * Supplies the PostgreSQL upsert template and the md5 row-fingerprint expression that the router
 * picks for PostgreSQL, and creates PostgresUpsertStatement instances.
 */
package com.renvavex.core.d.sql;

import com.renvavex.core.dao.model.AbstractConditionBuilder;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.List;

public final class PostgresUpsertTemplate implements SqlTemplate {
	private String sql = new StringBuilder( //
			" insert into  ${tableName} (${leftPrimary}, ${rightPrimary} ) values(:leftPrimary , :rightPrimary )"//
					+ " on conflict(${leftPrimary}) do update set ${rightPrimary} = :rightPrimary ")//
							.toString();//

	@Override
	public final String getSql() {
		return this.sql;
	}

	public static AbstractConditionBuilder createStatement(String recordCode, RootRecord rootRecord) {
		return new PostgresUpsertStatement(recordCode, rootRecord);
	}
	
	public static StringBuilder buildMd5Expression(final List<String> itemCodes) {

		// Each column is cast to varchar so it can be coalesced with the text 'NULL' and passed to
		// concat, and the trailing '' takes the comma left after the last entry, giving md5(
		// concat( coalesce(cast(A as varchar),'NULL'), coalesce(cast(B as varchar),'NULL'), '' )).
		final StringBuilder builder = new StringBuilder(" md5( concat( ");
		itemCodes.forEach(code -> {
			builder.append("coalesce(  ");
			builder.append(" cast( ");
			builder.append(MetadataFacade.newFacade().getItemLabel(code));
			builder.append(" as varchar) ");
			builder.append(",'NULL'),");

		});

		builder.append(" '' )) ");

		return builder;
	}

}
