/*
 * Holds one catalog row for a column or a unique index as a mutable bean with plain accessors and
 * no logic. Nothing here lowercases or checks the values; setters store them as given.
 */
package com.renvavex.ddl.vo;

/**
 * A column (or unique index) as read from the database catalog. Names come back lowercased.
 */
public class TableColumnDBVO {

    private String tableName;
    private String columnName;
    /**
     * The catalog's type text, not mapped to any DataType here.
     */
    private String columnType;
    /**
     * Name of the unique index the row comes from; null until set.
     */
    private String indexName;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

}
