package com.renvavex.core.cache.model;

import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.model.OptionKind;

/**
 * Describes one component field; only the primary column name and key type can be changed
 * through this interface.
 */
public interface ComponentDefinition {
    public Long getId();

    public OptionKind getScope();

    public String getGroupName();

    public String getTableName();

    public String getColName();

    public String getPrimaryColName();

    public void setPrimaryColName(String primaryColName);

    public String getModelCode();

    public DataType getDataType();

    public DataType getKeyType();

    public void setKeyType(DataType keyType);
}
