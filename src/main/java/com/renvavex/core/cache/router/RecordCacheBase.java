/*
 * Passes every EntryStore call straight to the store from getDelegate and returns that store's
 * result unchanged, on the caller's thread, so a subclass only has to supply the store. unUsable
 * is fixed at false here and does not ask the delegate.
 */
package com.renvavex.core.cache.router;

import com.renvavex.core.dao.EntryStore;
import com.renvavex.core.dao.model.RootRecord;

import java.util.Collection;

public abstract class RecordCacheBase implements EntryStore {

    protected abstract EntryStore getDelegate();

    @Override
    public boolean save(RootRecord recordCache) {
        return getDelegate().save(recordCache);
    }

    @Override
    public boolean remove(String modelCode, String recordCode) {
        return getDelegate().remove(modelCode, recordCode);
    }

    @Override
    public boolean remove(String modelCode, Collection<String> recordCodes) {
        return getDelegate().remove(modelCode, recordCodes);
    }

    @Override
    public RootRecord query(String modelCode, String recordCode) {
        RootRecord recordCache = null;
        recordCache = getDelegate().query(modelCode, recordCode);
        return recordCache;
    }

    @Override
    public Collection<RootRecord> query(String modelCode, Collection<String> recordCodes) {
        return getDelegate().query(modelCode, recordCodes);
    }

    @Override
    public boolean unUsable() {
        return false;
    }
}
