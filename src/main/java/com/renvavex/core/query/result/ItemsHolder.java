package com.renvavex.core.query.result;

import com.renvavex.core.dao.model.Attribute2;

import java.util.Collection;

public interface ItemsHolder {

    /**
     * Attribute items held by this record, typed as Attribute2.
     */
    Collection<Attribute2> getItems();
}
