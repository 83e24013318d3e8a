/*
 * Builds SQL select statements from ModelMetadata2. The constructor must load metadata first: for
 * each name from getAttrNames it builds a "select cols from name " prefix from the column set of
 * getEntityTypes and caches it in baseSelects. The two build methods then append a where clause
 * with one "?" placeholder. In one of them the column is fixed to "id"; in the other it is the
 * table's primary key.
 */
package com.renvavex.core.persist.sql;

import com.renvavex.core.metadata.ModelMetadata2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableSqlBuilder {
	/** The log. */
	private static final Logger log = LoggerFactory.getLogger(TableSqlBuilder.class);
	private ModelMetadata2 metadata;

	/**
	 * Maps a table name to its select prefix. The value is null when metadata gave no column set.
	 */
	private Map<String, String> baseSelects;

	private String buildByIdSql(String typeName) {
		StringBuilder buf = new StringBuilder();
		// The where column is fixed to "id" here, unlike buildWhereSql.
		buf.append(baseSelects.get(typeName));
		buf.append(" where id= ? ;");
		return buf.toString();
	}

	public final String buildWhereSql(String table) {
		StringBuilder buf = new StringBuilder();
		// A table absent from the map, or one with a null prefix, makes StringBuilder append the
		// text "null".
		buf.append(baseSelects.get(table));
		buf.append(" where ");
		buf.append(metadata.getPrimaryKeyName(table));
		// For example, prefix "select  a,b from t " and key "pk" give "select  a,b from t  where
		// pk = ? ;".
		buf.append(" = ? ;");
		return buf.toString();
	}

	/**
	 * Instantiates a new table sql builder.
	 *
	 * @param metadata
	 *            model default meta data.
	 */
	public TableSqlBuilder(ModelMetadata2 metadata) {
		this.metadata = metadata;
		// Must run before any build call, since both read baseSelects.
		this.loadMetadata();
	}

	private void loadMetadata() {
		log.info("[BEGIN] Loading table metadata...");
		baseSelects = new HashMap<String, String>();
		for (String tableName : this.metadata.getAttrNames()) {
			baseSelects.put(tableName,
					buildSelectSql(tableName, this.metadata.getEntityTypes(tableName)));
		}
		log.info("[END] Loading table metadata completed");
	}

	private static String buildSelectSql(String typeName, Set<String> childAttrIds) {
		StringBuilder builder = new StringBuilder();
		// A null column set logs only the type name at error level and stores no prefix.
		if (childAttrIds == null) {
			log.error(typeName);
			return null;
		}

		builder.append("select  ");
		// Column order follows the Set's iteration order.
		for (String s : childAttrIds) {
			builder.append(s);
			builder.append(",");
		}
		// Drops the trailing comma, so {a,b} gives "select  a,b". An empty set leaves no comma,
		// and lastIndexOf's -1 makes deleteCharAt throw.
		builder.deleteCharAt(builder.lastIndexOf(","));
		builder.append(" from ");
		builder.append(typeName);
		// The trailing space comes before the where clause that the build methods append.
		builder.append(" ");
		return builder.toString();
	}
}
