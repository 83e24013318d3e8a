package com.renvavex.ddl.helper;

import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.ddl.jdbc.DBHelper;
import com.renvavex.ddl.vo.TableColumnDBVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 支持sqlite数据库连接，用以获取表结构、字段等信息
 *
 */
public final class SqliteDBHelper extends AbstractDDLTextHelper {

	/**
	 * Runs every query in this class and is also what getJdbcExecutor returns to the superclass.
	 */
	private DBHelper dbHelper;
	public SqliteDBHelper(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	@Override
	public final List<String> getTableNameList() {
		// Only rows of type 'table' are listed, so views, indexes and triggers in sqlite_master
		// are left out. listNames returns the first column of each row.
		String sql = "SELECT LOWER(tbl_name)  from  sqlite_master WHERE type= 'table'";
		return this.dbHelper.listNames(sql);
	}

	@Override
	public final List<TableColumnDBVO> getTableColumnVOList() {

		// Columns of all tables are concatenated in the order the table names came back. Each
		// table costs one separate query.
		List<TableColumnDBVO> tableColumnVOList = new ArrayList<>();
		List<String> tableNameList = getTableNameList();
		for (String tableName : tableNameList) {
			List<TableColumnDBVO> tableColumnVOS = this.loadTableColumns(tableName, false);
			tableColumnVOList.addAll(tableColumnVOS);
		}
		return tableColumnVOList;
	}

	private List<TableColumnDBVO> loadTableColumns(String tableName, boolean isPrimaryKey) {
		StringBuilder loadTableColumnsSql = new StringBuilder();
		loadTableColumnsSql.append("SELECT '" + tableName + "' as tableName"
				+ ", LOWER(name) as columnName"
				+ ", LOWER(type) as columnType"
				+ " FROM pragma_table_info('"+tableName+"') ");
		if(isPrimaryKey){
			loadTableColumnsSql.append(" WHERE pk=1");
		}
		// No arguments are attached, so queryObjects binds nothing. The null mapping keeps the
		// column labels as property names.
		OperationRequest loadTableColumnsOperationRequest = new OperationRequest(loadTableColumnsSql.toString() );
		return this.dbHelper.queryObjects(loadTableColumnsOperationRequest, TableColumnDBVO.class, null);
	}

	@Override
	public final List<TableColumnDBVO> getTableUniqueIndexVOList() {
		// Index rows reuse TableColumnDBVO and fill only tableName and indexName. Only indexes
		// whose name ends with the suffix in the LIKE pattern are returned.
		String loadIndexSql = "SELECT LOWER(tbl_name) as tableName, LOWER(name) as indexName FROM sqlite_master\r\n" +
				"WHERE type = 'index' \r\n" +
				"AND name like '%uniquekie'";
		// The argument list is empty, so queryObjects binds no parameters.
		List<Object> argsList = new ArrayList<Object>();
		OperationRequest loadIndexOperationRequest = new OperationRequest(loadIndexSql, argsList );
		return this.dbHelper.queryObjects(loadIndexOperationRequest, TableColumnDBVO.class, null);
	}

	@Override
	public final List<TableColumnDBVO> getTablePKColumnVOList() {

		// Same per-table loop as getTableColumnVOList, but loadTableColumns adds its pk=1 filter.
		List<TableColumnDBVO> tableColumnVOList = new ArrayList<>();
		List<String> tableNameList = this.getTableNameList();
		for (String tableName : tableNameList) {
			List<TableColumnDBVO> tableColumnVOS = this.loadTableColumns(tableName, true);
			tableColumnVOList.addAll(tableColumnVOS);
		}
		return tableColumnVOList;
	}

	@Override
	protected final DBHelper getJdbcExecutor() {
		return this.dbHelper;
	}

	@Override
	public final String symbolSql() {
		// Identifiers are quoted with backticks, which SQLite accepts as identifier quotes.
		return "`";
	}

	@Override
	protected final String dropIndex(String tableName, String indexName) {
		StringBuilder dropIndexSql = new StringBuilder();
		// SQLite's DROP INDEX names only the index, so tableName is not used. The name is quoted
		// through the superclass's decorateColumn.
		dropIndexSql.append(" DROP INDEX ").append(super.decorateColumn(indexName)).append(";");
		return dropIndexSql.toString();
	}

	@Override
	public final String convertModelColumnType(int dataType, String dataLength) {
		StringBuffer typeSBuffer = new StringBuffer();
		if (DataType.INT.getCode() == dataType) {
			typeSBuffer.append("INTEGER");
		} else if (DataType.DECIMAL.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.LONG.getCode() == dataType) {
			typeSBuffer.append("INTEGER");
		} else if (DataType.STRING.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.PASSWORD.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.FLOAT.getCode() == dataType) {
			typeSBuffer.append("REAL");
		} else if (DataType.DOUBLE.getCode() == dataType) {
			typeSBuffer.append("REAL");
		} else if (DataType.DATE.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.TIME.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.TIMESTAMP.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.POINT.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.LINE.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.BOX.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.PATH.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.POLYGON.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.CIRCLE.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.TEXT.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.DATETIME.getCode() == dataType) {
			typeSBuffer.append("TEXT");
		} else if (DataType.BLOB.getCode() == dataType) {
			typeSBuffer.append("blob");
		} else if (DataType.BOOLEAN.getCode() == dataType) {
			typeSBuffer.append("INTEGER");
		} else {
			typeSBuffer.append("TEXT");
		}
		return typeSBuffer.toString();
	}

	@Override
	public final String convertModelColumnTypeConstraint(int dataType, String dataLength) {
		// SQLite gets no separate constraint form; the plain type name is returned.
		return this.convertModelColumnType(dataType, dataLength);
	}

	@Override
	protected final String alterColumn(String tableName, String modelColumn, String newColumnType) {
		return null;
	}

	@Override
	public final String perfectSqlColunmType(String columnType) {
		// Returns the column type unchanged, with no normalisation.
		return columnType;
	}

	@Override
	protected final String createPrimaryKey(String tableName, Collection<String> primaryKeyColumnNameList, boolean autoIncrease) {
		return null;
	}
}
