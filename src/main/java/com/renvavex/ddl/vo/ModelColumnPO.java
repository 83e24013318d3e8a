/*
 * Describes one column to be created, as a mutable bean built either all at once through the
 * seven-argument constructor or field by field through the setters. The boolean flags are
 * primitives, so they default to false. Their accessors use the names isPK/setPK and
 * isNull/setNull. Under JavaBeans naming these are read as the properties PK and null, not pk and
 * nullable.
 */
package com.renvavex.ddl.vo;

import com.renvavex.carboncore.metadata.DataType;

/**
 * A column to create: its table, name, model data type and length, whether it belongs to the
 * primary key, its default value and whether it accepts null.
 */
public class ModelColumnPO {

    private String tableName;
    private String columnName;
    /**
     * The model's DataType, not a database type name; turning it into SQL is not done here.
     */
    private DataType itemValueType;
    /**
     * Text, so any length form passes; nothing here checks it.
     */
    private String dataLength;
    /**
     * Primitive, so a column built with the no-argument constructor is not part of the key until
     * setPK(true).
     */
    private boolean pk;
    private String defaultValue;
    /**
     * Primitive, so the no-argument constructor yields a column that does not accept null until
     * setNull(true).
     */
    private boolean nullable;

    public ModelColumnPO() {
    }

    /**
     * Argument order matters: the final boolean isNull fills nullable and comes right after
     * defaultValue, while pk comes before defaultValue.
     */
    public ModelColumnPO(String tableName, String columnName, DataType itemValueType, String dataLength, boolean pk,
            String defaultValue, boolean isNull) {
        this.tableName = tableName;
        this.columnName = columnName;
        this.itemValueType = itemValueType;
        this.dataLength = dataLength;
        this.pk = pk;
        this.defaultValue = defaultValue;
        this.nullable = isNull;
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

    public DataType getItemValueType() {
        return itemValueType;
    }

    public void setItemValueType(DataType itemValueType) {
        this.itemValueType = itemValueType;
    }

    public String getDataLength() {
        return dataLength;
    }

    public void setDataLength(String dataLength) {
        this.dataLength = dataLength;
    }

    public boolean isPK() {
        return pk;
    }

    public void setPK(boolean pk) {
        this.pk = pk;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isNull() {
        return nullable;
    }

    public void setNull(boolean nullable) {
        this.nullable = nullable;
    }

}
