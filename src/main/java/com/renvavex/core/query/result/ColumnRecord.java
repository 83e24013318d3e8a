package com.renvavex.core.query.result;

import com.renvavex.core.query.result.node.ModelRecordCache;

import java.util.List;

public interface ColumnRecord extends DatedRecordHolder {

    /**
     * Model caches come as two lists: the changed row sets (which need the timestamp set first)
     * and all row sets.
     */
    public List<ModelRecordCache> getChangedRowSetList();

    public List<ModelRecordCache> getRowSetList();


}
