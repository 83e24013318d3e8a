/*
 * Turns table, column and index descriptions into SQL statement strings, leaving catalog reading,
 * JDBC access, the quote string and type mapping to the subclass. Column and index names go
 * through the inherited decorateColumn, while table names are always appended as given.
 * createTable takes column types from convertModelColumnType, whereas addColumn uses
 * convertModelColumnTypeConstraint and quotes with symbolSql directly. The index and primary-key
 * builders return null for an empty column list instead of a statement.
 */
package com.renvavex.ddl.helper;

import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.ddl.jdbc.DBHelper;
import com.renvavex.ddl.vo.ModelColumnPO;
import com.renvavex.ddl.vo.TableColumnDBVO;

import java.util.Collection;
import java.util.List;

/**
 * Shared DDL text builders; subclasses supply quoting and column types. Each method only returns
 * the statement, ending in ";", and runs nothing.
 */
public abstract class AbstractDDLTextHelper extends AbstractDDLHelper {

	/**
	 * 补全数据库特有的字段类型
	 * 
	 */
	@Override
	public abstract String perfectSqlColunmType(String columnType);

	/**
	 * 提供数据库特有的字段引号
	 */
	@Override
	public abstract String symbolSql();

	/**
	 * 列出所有表名
	 */
	@Override
	public abstract List<String> getTableNameList();

	/**
	 * 列出所有表的字段信息
	 */
	@Override
	public abstract List<TableColumnDBVO> getTableColumnVOList();

	/**
	 * 列出所有表的主键字段信息
	 */
	@Override
	public abstract List<TableColumnDBVO> getTablePKColumnVOList();

	/**
	 * 提供数据库特有的建表字段类型
	 */
	@Override
	public abstract String convertModelColumnType(int itemvaltype, String itemmetadata);

	/**
	 * 提供数据库特有的表字段约束
	 */
	@Override
	public abstract String convertModelColumnTypeConstraint(int itemvaltype, String itemmetadata);

	@Override
	protected abstract DBHelper getJdbcExecutor();

	/**
	 * 创建索引（非唯一索引，可以重复值）
	 */
	@Override
	protected final String createIndex(String tableName, String indexName, List<String> colums) {
		// An empty column list yields null instead of SQL, so callers must skip null statements.
		if (colums.isEmpty()) {
			return null;
		}
		String columnArr = "";
		// Each column is quoted and followed by a comma, in list order, by repeated string
		// concatenation.
		for (String colum : colums) {
			columnArr += decorateColumn(colum) + ",";
		}
		// Drops the trailing comma: "`a`,`b`," becomes "`a`,`b`"; the list is non-empty, so one
		// comma exists.
		columnArr = (String) columnArr.subSequence(0, columnArr.length() - 1);
		StringBuilder sql = new StringBuilder();
		// The index name is quoted; the table name goes in as given.
		sql.append("CREATE INDEX ").append(decorateColumn(indexName)).append("  on ").append(tableName).append("(")
				.append(columnArr).append(");");
		return sql.toString();
	}

	/**
	 * 创建唯一索引（不可以重复值）
	 */
	@Override
	protected final String createUniqueIndex(String tableName, String indexName, List<String> colums) {
		// Unlike createIndex, a null column list also returns null.
		if (null == colums) {
			return null;
		}
		if (colums.isEmpty()) {
			return null;
		}
		String columnArr = "";
		for (String colum : colums) {
			columnArr += decorateColumn(colum) + ",";
		}
		// The same trim as createIndex: a single column x yields just the quoted x with no comma.
		columnArr = (String) columnArr.subSequence(0, columnArr.length() - 1);
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE UNIQUE INDEX ").append(decorateColumn(indexName)).append("  on ").append(tableName)
				.append("(").append(columnArr).append(");");
		return sql.toString();
	}

	/**
	 * 删除索引
	 */
	@Override
	protected String dropIndex(String tableName, String indexName) {
		StringBuilder sql = new StringBuilder();
		// Unlike the create builders this never returns null; the index name is quoted and the
		// table name is not.
		sql.append("ALTER TABLE  ").append(tableName).append(" DROP INDEX ").append(decorateColumn(indexName))
				.append(";");
		return sql.toString();
	}

	/**
	 * 创建主键
	 */
	@Override
	protected String createPrimaryKey(String tableName, Collection<String> colums, boolean isExistsReBuilder) {
		// With no columns there is no key to add, so null is returned; the boolean only chooses
		// between adding a key and rebuilding one.
		if (colums.isEmpty()) {
			return null;
		}
		String columnArr = "";
		for (String colum : colums) {
			columnArr += decorateColumn(colum) + ",";
		}
		columnArr = (String) columnArr.subSequence(0, columnArr.length() - 1);
		StringBuilder sql = new StringBuilder();
		sql.append(" ALTER TABLE  ").append(tableName).append(" ");
		// Rebuilding drops the old key and adds the new one in a single ALTER TABLE.
		if (isExistsReBuilder) {
			// For table t, columns a and b, and rebuilding on, this yields ALTER TABLE t DROP
			// PRIMARY KEY, ADD PRIMARY KEY ( a,b); with a and b quoted and the extra spaces kept.
			sql.append(" DROP PRIMARY KEY, ADD PRIMARY KEY ( ").append(columnArr).append(")");
		} else {
			sql.append(" ADD PRIMARY KEY ( ").append(columnArr).append(")");
		}
		sql.append(";");
		return sql.toString();
	}

	@Override
	protected String alterColumn(String tableName, String columnName, String columnType) {
		StringBuilder sql = new StringBuilder();
		// Neither the table nor the column name is quoted here, unlike in addColumn, and
		// columnType is used exactly as passed.
		sql.append(" alter table ").append(tableName).append(" ");
		// The column name appears twice, as old and new name, so only the type changes.
		sql.append("CHANGE COLUMN ").append(columnName).append(" ").append(columnName).append(" ").append(columnType)
				.append(";");
		return sql.toString();
	}

	/**
	 * add column
	 */
	@Override
	protected final String addColumn(String tableName, String columnName, Integer dataTypeCode, String dataLength) {
		// The quote comes from symbolSql rather than decorateColumn, and the same string is put on
		// both sides of the column name.
		String symbolSql = symbolSql();

		StringBuilder sql = new StringBuilder();
		sql.append("alter table ").append(tableName).append(" ");
		sql.append("ADD  COLUMN ").append(symbolSql + columnName + symbolSql).append(" ");

		// Uses the constraint mapping, which may add more than the plain type, e.g. " NULL" for
		// MySQL timestamps.
		String columnType = this.convertModelColumnTypeConstraint(dataTypeCode.intValue(), dataLength);
		sql.append(columnType).append(";");

		return sql.toString();
	}

	/**
	 * create table 
	 */
	@Override
	protected final String createTable(String tableName, List<ModelColumnPO> columns) {

		StringBuilder sql = new StringBuilder();
		sql.append(" create table ").append(tableName).append(" ").append("(");

		StringBuilder columnSql = new StringBuilder();

		// Collects the quoted key column names, each followed by a comma; it stays empty when no
		// column is flagged.
		String pk = "";
		for (ModelColumnPO columnPO : columns) {
			String columnName = columnPO.getColumnName();
			DataType dataType = columnPO.getItemValueType();
			String dataLength = columnPO.getDataLength();

			boolean isPk = columnPO.isPK();
			if (isPk) {
				// Every PK-flagged column joins one composite key, in list order.
				pk += decorateColumn(columnName) + ",";
			}
			columnSql.append(decorateColumn(columnName)).append(" ");
			// The plain type mapping is used here, not the constraint mapping that addColumn uses;
			// nullability comes only from isNull.
			columnSql.append(this.convertModelColumnType(dataType.getCode(), dataLength));

			boolean isNull = columnPO.isNull();
			// A column that allows null gets only its type, with no NULL keyword.
			if (!isNull) {
				columnSql.append("  NOT NULL");
			}
			columnSql.append(",");
		}

		String columnSqlStr = columnSql.toString();
		// Needs at least one column; with none the end index is -1 and subSequence throws.
		sql.append((String) columnSqlStr.subSequence(0, columnSqlStr.length() - 1));

		// On MySQL, a NOT NULL LONG key id and a nullable STRING n give: create table t (`id`
		// bigint(20)  NOT NULL,`n` varchar(32),  PRIMARY KEY (`id`) );
		if (pk != "" && pk.length() > 0) {
			// Trims the last comma, so flagged columns a and b give PRIMARY KEY (a,b) with both
			// names quoted.
			String pkStr = (String) pk.subSequence(0, pk.length() - 1);
			sql.append(",  PRIMARY KEY (").append(pkStr).append(")");
		}
		sql.append(" );");

		return sql.toString();
	}

}
