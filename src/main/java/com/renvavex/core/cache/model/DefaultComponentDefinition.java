package com.renvavex.core.cache.model;

import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.model2.Metric;
import com.renvavex.carboncore.model.OptionKind;

public final class DefaultComponentDefinition implements ComponentDefinition {
    private Long id;
    private OptionKind scope; // 指标范围
    private String code; // 逻辑服务代码（逻辑数据代码）
    private String name; // 逻辑字段名
    private String alias; // 最终（多数为物理库输出）字段名
    private String label; // 字段中文标签
    private String version;// 字段说明
    private DataType dataType; // 字段逻辑类型
    private DataType keyType;

    /**
     * Relation-group values land in differently named fields: id to id, storage mode to scope, name
     * to code, table name to name, column name to alias, primary column name to label, model code to version.
     */
    public DefaultComponentDefinition(Metric metric, DataType dataType) {
        this.keyType = DataType.LONG;
        this.id = metric.getId();
        this.scope = metric.getStorageMode();
        this.code = metric.getName();
        this.name = metric.getTableName();
        // A blank column name gets a fixed alias, otherwise it is lowercased; a null one throws.
        if (metric.getColName().trim().equals("")) {
            this.alias = "abc0913";
        } else {
            this.alias = metric.getColName().toLowerCase();
        }
        // The same rule applies to the primary column name, which becomes the label.
        if (metric.getPrimaryColName().trim().equals("")) {
            this.label = "abp0001";
        } else {
            this.label = metric.getPrimaryColName().toLowerCase();
        }
        // There is no blank fallback here; a null model code throws.
        this.version = metric.getModelCode().toLowerCase();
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
    public final String getCode() {
        return this.code;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getAlias() {
        return this.alias;
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final void setLabel(String label) {
        this.label = label;
    }

    @Override
    public final String getVersion() {
        return this.version;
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
