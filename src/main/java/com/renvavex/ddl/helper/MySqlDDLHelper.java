/*
 * Subclasses AbstractDDLTextHelper to supply MySQL backtick quoting, MySQL column types and
 * information_schema queries. Each of the four list methods reads the schema name from the wrapped
 * DBHelper and binds it as the only query parameter. The returned table, column, type and index
 * names are lower-cased. The two converters turn a model data-type code plus optional size text
 * into a MySQL type, filling in a default size when none is given. perfectSqlColunmType pads bare
 * int types so they read like the converters' output.
 */
package com.renvavex.ddl.helper;

import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.ddl.jdbc.DBHelper;
import com.renvavex.ddl.vo.TableColumnDBVO;
import com.valnoza.aftersale.OperationRequest;

import java.util.ArrayList;
import java.util.List;

public final class MySqlDDLHelper extends AbstractDDLTextHelper {

    /**
     * This is the connection wrapper passed in at construction; every catalog query and
     * getJdbcExecutor use it.
     */
    private DBHelper jdbcHelper;

    public MySqlDDLHelper(DBHelper jdbcHelper) {
        super();
        this.jdbcHelper = jdbcHelper;
    }

    @Override
    public final List<String> getTableNameList() {
        String databaseName = jdbcHelper.getDatabaseName();
        // The schema is bound as a parameter rather than concatenated. Names come back
        // lower-cased, so any match against them must use lower case.
        String sql = "SELECT LOWER(table_name)  FROM information_schema.TABLES t WHERE t.table_schema =?";
        return jdbcHelper.listNamesMatching(sql, new String[]{databaseName});
    }

    @Override
    public final List<TableColumnDBVO> getTableColumnVOList() {
        String databaseName = jdbcHelper.getDatabaseName();

        // COLUMN_TYPE holds the full declared type with its size, such as int(11) or varchar(32).
        // The columns are aliased as tableName, columnName and columnType for mapping into
        // TableColumnDBVO.
        String sql = "SELECT\tLOWER(e.table_name) as tableName,LOWER(e.column_name) as columnName,\tLOWER(e.COLUMN_TYPE) as columnType FROM information_schema.COLUMNS e WHERE e.table_schema =? ";
        List<Object> params = new ArrayList<>();
        params.add(databaseName);
        OperationRequest request = new OperationRequest(sql, params);
        return jdbcHelper.queryObjects(request, TableColumnDBVO.class, null);
    }

    @Override
    public final List<TableColumnDBVO> getTablePKColumnVOList() {
        String databaseName = jdbcHelper.getDatabaseName();
        // COLUMN_KEY = 'PRI' keeps only primary-key columns, one row per column, so a composite
        // key gives several rows for the same table.
        String sql = "SELECT  LOWER(d.table_name) as tableName,\t\tLOWER(d.COLUMN_NAME) as columnName, LOWER(d.COLUMN_TYPE) as columnType\r\n\tFROM\tinformation_schema.COLUMNS d \r\n\tWHERE\td.table_schema =? AND d.COLUMN_KEY = 'PRI' ";
        List<Object> params = new ArrayList<>();
        params.add(databaseName);
        OperationRequest request = new OperationRequest(sql, params);
        return jdbcHelper.queryObjects(request, TableColumnDBVO.class, null);
    }

    @Override
    public final List<TableColumnDBVO> getTableUniqueIndexVOList() {
        String databaseName = jdbcHelper.getDatabaseName();
        // NON_UNIQUE=0 keeps unique indexes, and the LIKE keeps only names ending in
        // indexNameSuffix. DISTINCT folds the one-row-per-indexed-column layout of STATISTICS into
        // one row per index. The suffix is a fixed constant, so only the schema is bound.
        String sql = "SELECT     DISTINCT LOWER(TABLE_NAME) AS tableName, LOWER(INDEX_NAME) AS indexName  FROM      INFORMATION_SCHEMA.STATISTICS   WHERE table_schema=?  \t\tAND NON_UNIQUE=0 AND INDEX_NAME like '%" + indexNameSuffix + "'";
        List<Object> params = new ArrayList<>();
        params.add(databaseName);
        OperationRequest request = new OperationRequest(sql, params);
        return jdbcHelper.queryObjects(request, TableColumnDBVO.class, null);
    }

    @Override
    protected final DBHelper getJdbcExecutor() {
        return jdbcHelper;
    }

    @Override
    public final String symbolSql() {
        // Backtick quoting, used by decorateColumn: a column named order becomes `order`.
        return "`";
    }

    @Override
    public final String convertModelColumnType(int dbvaltype, String itemmetadata) {
        // Only int, decimal, bigint and varchar use itemmetadata, as size text inside the
        // parentheses, with a default when it is null or empty. Every other type ignores it. An
        // unmatched code leaves the buffer empty and the method returns "".
        StringBuffer buff = new StringBuffer();

        if (DataType.INT.getCode() == dbvaltype) {

            if (itemmetadata == null || itemmetadata.isEmpty()) {
                // Default display width: (INT, null) gives int(11), while (INT, "4") gives int(4).
                itemmetadata = "11";
            }

            buff.append("int(").append(itemmetadata).append(")");
        } else if (DataType.DECIMAL.getCode() == dbvaltype) {

            if (itemmetadata == null || itemmetadata.isEmpty()) {
                // Precision and scale pass through as written, so "12,4" gives decimal(12,4), and
                // empty text gives decimal(10,2).
                itemmetadata = "10,2";
            }

            buff.append("decimal(").append(itemmetadata).append(")");
        } else if (DataType.LONG.getCode() == dbvaltype) {

            if (itemmetadata == null || itemmetadata.isEmpty()) {
                itemmetadata = "20";
            }

            buff.append("bigint(").append(itemmetadata).append(")");
        } else if ((DataType.STRING.getCode() == dbvaltype) || (DataType.PASSWORD.getCode() == dbvaltype)) {

            if (itemmetadata == null || itemmetadata.isEmpty()) {
                itemmetadata = "32";
            }

            buff.append("varchar(").append(itemmetadata).append(")");
        } else if (DataType.FLOAT.getCode() == dbvaltype) {
            buff.append("float");
        } else if (DataType.DOUBLE.getCode() == dbvaltype) {
            buff.append("double");
        } else if (DataType.DATE.getCode() == dbvaltype) {
            buff.append("date");
        } else if (DataType.TIME.getCode() == dbvaltype) {
            buff.append("time");
        } else if (DataType.TIMESTAMP.getCode() == dbvaltype) {
            // Millisecond precision. The constraint variant below adds NULL to this type only.
            buff.append("timestamp(3)");
        } else if (DataType.POINT.getCode() == dbvaltype) {
            buff.append("point");
        } else if (DataType.LINE.getCode() == dbvaltype) {
            // LINE and PATH both become linestring, and BOX, POLYGON and CIRCLE all become
            // polygon, so these codes cannot be told apart from the column type.
            buff.append("linestring");
        } else if (DataType.BOX.getCode() == dbvaltype) {
            buff.append("polygon");
        } else if (DataType.PATH.getCode() == dbvaltype) {
            buff.append("linestring");
        } else if (DataType.POLYGON.getCode() == dbvaltype) {
            buff.append("polygon");
        } else if (DataType.CIRCLE.getCode() == dbvaltype) {
            buff.append("polygon");
        } else if (DataType.TEXT.getCode() == dbvaltype) {
            buff.append("text");
        } else if (DataType.DATETIME.getCode() == dbvaltype) {
            buff.append("datetime(0)");
        } else if (DataType.BLOB.getCode() == dbvaltype) {
            buff.append("mediumblob");
        } else if (DataType.BOOLEAN.getCode() == dbvaltype) {
            buff.append("tinyint(1)");
        }

        return buff.toString();
    }

    @Override
    public final String convertModelColumnTypeConstraint(int dbvaltype, String itemmetadata) {
        // Gives the same text as convertModelColumnType for every code except TIMESTAMP, which
        // yields timestamp(3) NULL and so explicitly declares the column nullable.
        StringBuffer buff = new StringBuffer();

        if (DataType.INT.getCode() == dbvaltype) {

            if (itemmetadata == null || itemmetadata.isEmpty()) {
                itemmetadata = "11";
            }

            buff.append("int(").append(itemmetadata).append(")");
        } else if (DataType.DECIMAL.getCode() == dbvaltype) {

            if (itemmetadata == null || itemmetadata.isEmpty()) {
                itemmetadata = "10,2";
            }

            buff.append("decimal(").append(itemmetadata).append(")");
        } else if (DataType.LONG.getCode() == dbvaltype) {

            if (itemmetadata == null || itemmetadata.isEmpty()) {
                itemmetadata = "20";
            }

            buff.append("bigint(").append(itemmetadata).append(")");
        } else if ((DataType.STRING.getCode() == dbvaltype) || (DataType.PASSWORD.getCode() == dbvaltype)) {

            if (itemmetadata == null || itemmetadata.isEmpty()) {
                itemmetadata = "32";
            }

            buff.append("varchar(").append(itemmetadata).append(")");
        } else if (DataType.FLOAT.getCode() == dbvaltype) {
            buff.append("float");
        } else if (DataType.DOUBLE.getCode() == dbvaltype) {
            buff.append("double");
        } else if (DataType.DATE.getCode() == dbvaltype) {
            buff.append("date");
        } else if (DataType.TIME.getCode() == dbvaltype) {
            buff.append("time");
        } else if (DataType.TIMESTAMP.getCode() == dbvaltype) {
            buff.append("timestamp(3) NULL");
        } else if (DataType.POINT.getCode() == dbvaltype) {
            buff.append("point");
        } else if (DataType.LINE.getCode() == dbvaltype) {
            buff.append("linestring");
        } else if (DataType.BOX.getCode() == dbvaltype) {
            buff.append("polygon");
        } else if (DataType.PATH.getCode() == dbvaltype) {
            buff.append("linestring");
        } else if (DataType.POLYGON.getCode() == dbvaltype) {
            buff.append("polygon");
        } else if (DataType.CIRCLE.getCode() == dbvaltype) {
            buff.append("polygon");
        } else if (DataType.TEXT.getCode() == dbvaltype) {
            buff.append("text");
        } else if (DataType.DATETIME.getCode() == dbvaltype) {
            buff.append("datetime(0)");
        } else if (DataType.BLOB.getCode() == dbvaltype) {
            buff.append("mediumblob");
        } else if (DataType.BOOLEAN.getCode() == dbvaltype) {
            buff.append("tinyint(1)");
        }

        return buff.toString();
    }

    @Override
    public final String perfectSqlColunmType(String columnType) {
        // Null and empty input are returned as given, before the exact-match checks run.
        if (columnType == null || columnType.isEmpty()) {
            return columnType;
        }
        // Only the exact texts "bigint" and "int", as servers report them without a display width,
        // gain "(20)" and "(11)", matching the LONG and INT defaults above; null, empty and other
        // types pass through unchanged.
        if ("bigint".equals(columnType)) {
            columnType += "(20)";
        } else if ("int".equals(columnType)) {
            columnType += "(11)";
        }
        return columnType;
    }

}
