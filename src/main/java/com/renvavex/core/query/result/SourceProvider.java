package com.renvavex.core.query.result;

import com.renvavex.core.dao.model.DataAttribute;

public interface SourceProvider {

    /**
     * Returns the backing source attribute.
     */
    public DataAttribute getSource();
}
