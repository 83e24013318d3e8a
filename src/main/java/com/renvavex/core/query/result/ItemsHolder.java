package com.renvavex.core.query.result;

import com.renvavex.core.dao.model.DataAttribute;

import java.util.Collection;

public interface ItemsHolder {

    /**
     * Attribute items held by this record, typed as DataAttribute.
     */
    Collection<DataAttribute> getItems();
}
