/*
 * A plain holder for one table column's description as text. Every field is a String, set through
 * the six-argument constructor or the setters and read back unchanged. Nothing is checked or
 * normalised, so a field that was never set stays null.
 */
package com.renvavex.ddl.parser.dto;

/**
 * A column of a parsed or read table: its table, name, type and length (the length as text,
 * "" when it has none), its comment and default value.
 */
public class ColumnSchema {

    private String tableName;
    private String columnName;
    private String columnType;
    private String columnLength;
    private String comment;
    private String defaultValue;

    /**
     * Leaves all six fields null, for filling through the setters.
     */
    public ColumnSchema() {
    }

    /**
     * Arguments follow field order: table, column, type, length, comment, default. Because all six
     * are Strings, a swapped pair still compiles.
     */
    public ColumnSchema(String tableName, String columnName, String columnType, String columnLength, String comment,
            String defaultValue) {
        this.tableName = tableName;
        this.columnName = columnName;
        this.columnType = columnType;
        this.columnLength = columnLength;
        this.comment = comment;
        this.defaultValue = defaultValue;
    }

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

    public String getColumnLength() {
        return columnLength;
    }

    /**
     * Stored as given; nothing here parses or validates the length text.
     */
    public void setColumnLength(String columnLength) {
        this.columnLength = columnLength;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

}
