/*
 * Declares the database-specific operations that DDL generation relies on. These are identifier
 * quoting, mapping model data-type codes to column types, normalising catalog type text, building
 * tables from metadata, and listing existing tables, columns, primary keys and unique indexes.
 */
package com.renvavex.ddl.helper;

import com.renvavex.ddl.util.ApiMarker;
import com.renvavex.ddl.vo.DDMetadataVO;
import com.renvavex.ddl.vo.TableColumnDBVO;

import java.util.List;

@ApiMarker
public interface DDLHelper {

	String separator = "@R@";
	/**
	 * Interface fields are implicitly public static final. The unique-index queries in both
	 * helpers match index names ending in this suffix with LIKE.
	 */
	String indexNameSuffix = "uniquekie";

	String symbolSql();

	String perfectSqlColunmType(String columnType);

	/**
	 * Wraps the name in symbolSql() on both sides, so id becomes `id` for MySQL or "id" for
	 * PostgreSQL.
	 */
	default String decorateColumn(String column) {
		String symbol = symbolSql();
		return symbol + column + symbol;
	}

	void buildDBTable(DDMetadataVO ddMetadata);

	public List<String> getTableNameList();

	public List<TableColumnDBVO> getTableColumnVOList();

	public List<TableColumnDBVO> getTablePKColumnVOList();

	public List<TableColumnDBVO> getTableUniqueIndexVOList();

	String convertModelColumnType(int itemvaltype, String itemmetadata);

	String convertModelColumnTypeConstraint(int itemvaltype, String itemmetadata);

}
