/*
 * The relation cache entry point: it wraps a RelationCacheRouter, queues writes to it on the
 * shared AsyncRecordCache pool and sends reads to it directly.
 */
package com.renvavex.core.cache.router;

import com.renvavex.core.dao.EntryStore;

public final class RelationCacheFacade extends AsyncRecordCache {

    private EntryStore delegate;

    private RelationCacheFacade(boolean readOnly) {
        delegate = new RelationCacheRouter(readOnly);
    }

    @Override
    protected final EntryStore getDelegate() {
        return delegate;
    }
}
