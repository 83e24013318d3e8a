/*
 * Supplies PostgreSQL quoting, column types, catalog queries and several statement builders to the
 * shared DDL logic in its superclass. Table names come from information_schema, filtered by the
 * database name. Columns, primary keys and unique indexes are read from pg_catalog tables and
 * pg_indexes, with an empty parameter list. dropIndex and createPrimaryKey quote names with double
 * quotes through decorateColumn. Type conversion gives the same text with or without constraints,
 * and catalog types pass through perfectSqlColunmType unchanged.
 */
package com.renvavex.ddl.helper;

import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.ddl.jdbc.DBHelper;
import com.renvavex.ddl.vo.TableColumnDBVO;
import com.valnoza.aftersale.OperationRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PostgreSqlDDLHelper extends AbstractDDLTextHelper {
	/**
	 * This is the connection wrapper given at construction; every query and getJdbcExecutor use
	 * it.
	 */
	private DBHelper jdbcHelper;

	public PostgreSqlDDLHelper(DBHelper jdbcHelper) {
		super();
		this.jdbcHelper = jdbcHelper;
	}

	@Override
	public final List<String> getTableNameList() {
		String databaseName = jdbcHelper.getDatabaseName();
		// In PostgreSQL, table_catalog holds the database name, and the BASE TABLE filter leaves
		// views out of the list.
		String sql = "SELECT LOWER(table_name)  FROM information_schema.TABLES t WHERE t.table_catalog =? AND t.table_type='BASE TABLE'";
		return jdbcHelper.listNamesMatching(sql, new String[] { databaseName });
	}

	@Override
	public final List<TableColumnDBVO> getTableColumnVOList() {
		jdbcHelper.getDatabaseName();

		// A column's type is typname plus any modifier cut out of format_type by the pattern
		// \(.*\). A varchar(32) column gives varchar plus (32). For int4, SUBSTRING yields null
		// and concat_ws drops it, leaving int4. attnum > 0 skips system columns. In the LIKE
		// patterns pg_% and sql_%, the underscore matches any single character.
		String sql = "SELECT C.relname AS tableName,\r\n" + "\tA.attname AS columnName,\r\n"
				+ "\tconcat_ws ( '', T.typname, SUBSTRING ( format_type ( A.atttypid, A.atttypmod ) " + " FROM "
				+ "'\\(.*\\)' ) ) AS columnType \r\n" +

				"FROM\r\n" + "\tpg_class C,\r\n" + "\tpg_attribute A,\r\n" + "\tpg_type T \r\n" + "WHERE\r\n"
				+ "\tA.attnum > 0 \r\n" + "\tAND A.attrelid = C.oid \r\n" + "\tAND A.atttypid = T.oid\r\n"
				+ "\tAND C.relname not like 'pg_%'\r\n" + "\tAND C.relname not like 'sql_%'\r\n" +

				"\t\r\n" + "\t\r\n" + "";

		List<Object> params = new ArrayList<>();
		OperationRequest request = new OperationRequest(sql, params);
		return jdbcHelper.queryObjects(request, TableColumnDBVO.class, null);
	}

	@Override
	public final List<TableColumnDBVO> getTablePKColumnVOList() {
		jdbcHelper.getDatabaseName();
		// Every column in conkey is joined, so each primary key gives one row per key column.
		String sql = "select pg_class.relname as tableName,pg_attribute.attname as columnName,pg_type.typname as column_type from \r\n"
				+ "pg_constraint  inner join pg_class \r\n" + "on pg_constraint.conrelid = pg_class.oid \r\n"
				+ "inner join pg_attribute on pg_attribute.attrelid = pg_class.oid \r\n"
				+ "and  pg_attribute.attnum = ANY(pg_constraint.conkey)\r\n"
				+ "inner join pg_type on pg_type.oid = pg_attribute.atttypid\r\n"
				+ "where pg_constraint.contype='p'";
		List<Object> params = new ArrayList<>();
		OperationRequest request = new OperationRequest(sql, params);
		return jdbcHelper.queryObjects(request, TableColumnDBVO.class, null);
	}

	@Override
	public final List<TableColumnDBVO> getTableUniqueIndexVOList() {
		jdbcHelper.getDatabaseName();
		// Rows are chosen only by the indexNameSuffix ending, lower-cased like the MySQL variant.
		// The suffix is a fixed constant concatenated into the text.
		String sql = "SELECT LOWER(tablename) as tableName, LOWER(indexname) as indexName "
				+ " FROM pg_indexes " + " WHERE indexname LIKE " + "'%" + indexNameSuffix + "' ";
		List<Object> params = new ArrayList<>();
		OperationRequest request = new OperationRequest(sql, params);
		return jdbcHelper.queryObjects(request, TableColumnDBVO.class, null);
	}

	@Override
	protected final String dropIndex(String tableName, String indexName) {
		StringBuilder sql = new StringBuilder();
		sql.append(" DROP INDEX ").append(decorateColumn(indexName)).append(";");
		return sql.toString();
	}

	@Override
	public final String convertModelColumnType(int dbvaltype, String itemmetadata) {
		// Only DECIMAL and STRING/PASSWORD put itemmetadata into the output, defaulting to 10,2
		// and 32 when it is null or empty. An unmatched code returns "".
		StringBuffer buff = new StringBuffer();

		if (DataType.INT.getCode() == dbvaltype) {

			if (itemmetadata == null || itemmetadata.isEmpty()) {
				itemmetadata = "4";
			}

			buff.append("int4");
		} else if (DataType.DECIMAL.getCode() == dbvaltype) {

			if (itemmetadata == null || itemmetadata.isEmpty()) {
				itemmetadata = "10,2";
			}

			// Precision and scale pass through as written, so (DECIMAL, "12,4") gives
			// numeric(12,4).
			buff.append("numeric(").append(itemmetadata).append(")");
		} else if (DataType.LONG.getCode() == dbvaltype) {

			if (itemmetadata == null || itemmetadata.isEmpty()) {
				itemmetadata = "8";
			}

			buff.append("int8");
		} else if ((DataType.STRING.getCode() == dbvaltype) || (DataType.PASSWORD.getCode() == dbvaltype)) {

			if (itemmetadata == null || itemmetadata.isEmpty()) {
				itemmetadata = "32";
			}

			buff.append("varchar(").append(itemmetadata).append(")");
		} else if (DataType.FLOAT.getCode() == dbvaltype) {
			buff.append("float4");
		} else if (DataType.DOUBLE.getCode() == dbvaltype) {
			buff.append("float8");
		} else if (DataType.DATE.getCode() == dbvaltype) {
			buff.append("date");
		} else if (DataType.TIME.getCode() == dbvaltype) {
			// TIME, TIMESTAMP and DATETIME all use microsecond precision 6, and DATETIME yields
			// the same timestamp(6) as TIMESTAMP.
			buff.append("time(6)");
		} else if (DataType.TIMESTAMP.getCode() == dbvaltype) {
			buff.append("timestamp(6)");
		} else if (DataType.POINT.getCode() == dbvaltype) {
			// Each geometric code maps to its own native PostgreSQL type, so LINE, PATH, BOX and
			// CIRCLE stay distinct here.
			buff.append("point");
		} else if (DataType.LINE.getCode() == dbvaltype) {
			buff.append("line");
		} else if (DataType.BOX.getCode() == dbvaltype) {
			buff.append("box");
		} else if (DataType.PATH.getCode() == dbvaltype) {
			buff.append("path");
		} else if (DataType.POLYGON.getCode() == dbvaltype) {
			buff.append("polygon");
		} else if (DataType.CIRCLE.getCode() == dbvaltype) {
			buff.append("circle");
		} else if (DataType.TEXT.getCode() == dbvaltype) {
			buff.append("text");
		} else if (DataType.DATETIME.getCode() == dbvaltype) {
			buff.append("timestamp(6)");
		} else if (DataType.BLOB.getCode() == dbvaltype) {
			buff.append("bytea");
		} else if (DataType.BOOLEAN.getCode() == dbvaltype) {
			// BOOLEAN becomes a 2-byte integer column, not boolean.
			buff.append("int2");
		}

		return buff.toString();
	}

	@Override
	public final String convertModelColumnTypeConstraint(int itemvaltype, String itemmetadata) {
		// There is no separate constraint form, so both converters return identical text for every
		// code.
		return convertModelColumnType(itemvaltype, itemmetadata);
	}

	@Override
	protected final DBHelper getJdbcExecutor() {
		return jdbcHelper;
	}

	@Override
	public final String symbolSql() {
		// Double-quote quoting: decorateColumn("User") gives "User", which also keeps the name's
		// upper case.
		return "\"";
	}

	@Override
	protected final String alterColumn(String tableName, String columnName, String columnType) {
		StringBuilder sql = new StringBuilder();
		sql.append(" alter table ").append(tableName).append(" ");
		sql.append("ALTER COLUMN ").append(columnName).append(" TYPE   ").append(columnType).append(";");

		return sql.toString();
	}

	@Override
	protected final String createPrimaryKey(String tableName, Collection<String> colums, boolean isExistsReBuilder) {
		// An empty collection yields null instead of a statement, and a null collection throws
		// NullPointerException here.
		if (colums.isEmpty()) {
			return null;
		}

		String columnArr = "";
		// Each quoted column gets a trailing comma, and the last character is then cut off, so [a,
		// b] becomes "a","b".
		for (String colum : colums) {
			columnArr += decorateColumn(colum) + ",";
		}
		columnArr = (String) columnArr.subSequence(0, columnArr.length() - 1);
		// tableName_pkey matches PostgreSQL's default name for a primary-key constraint, so a
		// rebuild can drop a key that was created without an explicit name.
		String pkName = tableName + "_pkey";

		StringBuilder sql = new StringBuilder();
		sql.append(" ALTER TABLE  ").append(decorateColumn(tableName)).append(" ");
		// When rebuilding, the drop and the add share one ALTER TABLE separated by a comma. For
		// example, t with [a] gives ALTER TABLE "t" DROP CONSTRAINT "t_pkey", ADD CONSTRAINT
		// "t_pkey" PRIMARY KEY ("a");
		if (isExistsReBuilder) {
			sql.append(" DROP CONSTRAINT  ").append(decorateColumn(pkName)).append(", ");
		}
		sql.append(" ADD CONSTRAINT  ").append(decorateColumn(pkName));
		sql.append(" PRIMARY KEY (").append(columnArr).append(");");
		return sql.toString();
	}

	@Override
	public final String perfectSqlColunmType(String columnType) {
		// Catalog type text is returned unchanged, including null and empty values.
		return columnType;
	}
}
