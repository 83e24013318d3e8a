/*
 * The record cache entry point: it builds one RecordCacheRouter per instance, queues writes to it
 * on the AsyncRecordCache pool and sends reads to it directly.
 */
package com.renvavex.core.cache.router;

import com.renvavex.core.dao.EntryStore;

public final class RecordCacheFacade extends AsyncRecordCache {

    private EntryStore delegate;

    public RecordCacheFacade(boolean readOnly) {
        delegate = new RecordCacheRouter(readOnly);
    }

    @Override
    protected final EntryStore getDelegate() {
        return delegate;
    }
}
