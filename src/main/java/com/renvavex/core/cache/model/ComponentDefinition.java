package com.renvavex.core.cache.model;

import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.model.OptionKind;

/**
 * Describes one component field; only the label and key type can be changed through this
 * interface.
 */
public interface ComponentDefinition {
    public Long getId();

    public OptionKind getScope();

    public String getCode();

    public String getName();

    public String getAlias();

    public String getLabel();

    public void setLabel(String label);

    public String getVersion();

    public DataType getDataType();

    public DataType getKeyType();

    public void setKeyType(DataType keyType);
}
