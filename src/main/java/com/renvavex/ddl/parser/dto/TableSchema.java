/*
 * Mutable holder for one table's parsed structure: two entity names, the columns keyed by name,
 * the primary-key column name and a Mode. It has only plain getters and setters.
 * setColumnSchemaMap stores the given map reference and getColumnSchemaMap returns that same
 * reference, so callers share one map. The map field has no access modifier, so other classes in
 * this package can reach it directly.
 */
package com.renvavex.ddl.parser.dto;

import com.renvavex.ddl.parser.Mode;
import com.renvavex.ddl.util.ApiMarker;

import java.util.Map;

/**
 * @className TableSchema
 * @description: 表结构信息
 */
@ApiMarker
public class TableSchema {
    
    private String entityName;

    private String entityEName;

    // 表的字段
    Map<String, ColumnSchema> columnSchemaMap;

    // 主键字段名
    private String primaryColName;

    private Mode mode;
    
    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityEName() {
        return entityEName;
    }

    public void setEntityEName(String entityEName) {
        this.entityEName = entityEName;
    }

    public Map<String, ColumnSchema> getColumnSchemaMap() {
        return columnSchemaMap;
    }

    public void setColumnSchemaMap(Map<String, ColumnSchema> columnMap) {
        this.columnSchemaMap = columnMap;
    }

    public String getPrimaryColName() {
        return primaryColName;
    }

    public void setPrimaryColName(String primaryColName) {
        this.primaryColName = primaryColName;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
