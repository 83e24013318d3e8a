package com.renvavex.core.query.result;

import com.renvavex.core.query.result.node.ModelRecordCache;

import java.util.List;

public interface ColumnRecord extends DatedRecordHolder {

    /**
     * Model caches come as two lists: getModels and getOtherModels.
     */
    public List<ModelRecordCache> getModels();

    public List<ModelRecordCache> getOtherModels();


}
