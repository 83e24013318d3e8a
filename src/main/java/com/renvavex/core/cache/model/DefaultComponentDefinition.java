package com.renvavex.core.cache.model;

import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.model2.Metric;
import com.renvavex.carboncore.model.OptionKind;

public final class DefaultComponentDefinition implements ComponentDefinition {
    private Long id;
    private OptionKind scope; // 存储方式
    private String groupName; // 关系组名称
    private String tableName; // 关系表名
    private String colName; // 关系字段名
    private String primaryColName; // 主键字段名
    private String modelCode;// 模型代码
    private DataType dataType; // 主键字段逻辑类型
    private DataType keyType;

    /**
     * Takes the relation group's id, storage mode (as scope), name (as group name), table name, column
     * name, primary column name and model code.
     */
    public DefaultComponentDefinition(Metric metric, DataType dataType) {
        this.keyType = DataType.LONG;
        this.id = metric.getId();
        this.scope = metric.getStorageMode();
        this.groupName = metric.getName();
        this.tableName = metric.getTableName();
        // A blank column name gets a fixed one, otherwise it is lowercased; a null one throws.
        if (metric.getColName().trim().equals("")) {
            this.colName = "abc0913";
        } else {
            this.colName = metric.getColName().toLowerCase();
        }
        // The same rule applies to the primary column name.
        if (metric.getPrimaryColName().trim().equals("")) {
            this.primaryColName = "abp0001";
        } else {
            this.primaryColName = metric.getPrimaryColName().toLowerCase();
        }
        // There is no blank fallback here; a null model code throws.
        this.modelCode = metric.getModelCode().toLowerCase();
        this.dataType = dataType;
    }

    /**
     * Leaves every field null except keyType, which defaults to LONG as in the other constructor.
     */
    public DefaultComponentDefinition() {
        this.keyType = DataType.LONG;
    }

    @Override
    public final Long getId() {
        return this.id;
    }

    @Override
    public final OptionKind getScope() {
        return this.scope;
    }

    @Override
    public final String getGroupName() {
        return this.groupName;
    }

    @Override
    public final String getTableName() {
        return this.tableName;
    }

    @Override
    public final String getColName() {
        return this.colName;
    }

    @Override
    public final String getPrimaryColName() {
        return this.primaryColName;
    }

    @Override
    public final void setPrimaryColName(String primaryColName) {
        this.primaryColName = primaryColName;
    }

    @Override
    public final String getModelCode() {
        return this.modelCode;
    }

    @Override
    public final DataType getDataType() {
        return this.dataType;
    }

    @Override
    public final DataType getKeyType() {
        return this.keyType;
    }

    @Override
    public final void setKeyType(DataType keyType) {
        this.keyType = keyType;
    }
}
