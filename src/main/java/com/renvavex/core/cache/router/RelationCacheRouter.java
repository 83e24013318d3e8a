/*
 * Chooses the backing relation store once, in the constructor, by looking up Spring beans. It
 * prefers the Redis relation bean when that lookup is non-null, and otherwise uses the read-only
 * or read-write SQL relation bean depending on readOnly. RecordCacheBase forwards every call to
 * the chosen store.
 */
package com.renvavex.core.cache.router;

import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.core.dao.EntryStore;

public final class RelationCacheRouter extends RecordCacheBase {

    private EntryStore delegate;

    public RelationCacheRouter(boolean readOnly) {
        delegate = (EntryStore) SpringContextUtil.getBean("RedisRelationCorrelationCacheDS");

        // falls back to the SQL stores when no Redis store is available
        if (delegate == null) {
            if (readOnly) {
                delegate = (EntryStore) SpringContextUtil.getBean("ReadSqlRelationCorrelationCacheDS");
            } else {
                delegate = (EntryStore) SpringContextUtil.getBean("ReadWriteSqlRelationCorrelationCacheDS");
            }
        }
    }

    @Override
    protected final EntryStore getDelegate() {
        return delegate;
    }

    private void setDelegate(EntryStore delegate) {
        this.delegate = delegate;
    }
}
