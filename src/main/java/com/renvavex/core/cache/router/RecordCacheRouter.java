/*
 * Chooses the backing record store once, in the constructor, by looking up Spring beans. It uses
 * the Redis bean when that lookup returns non-null, and otherwise the read-only or read-write SQL
 * bean depending on readOnly. RecordCacheBase then forwards every call to the chosen store.
 */
package com.renvavex.core.cache.router;

import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.core.dao.EntryStore;

public final class RecordCacheRouter extends RecordCacheBase {

    private EntryStore delegate;

    public RecordCacheRouter(boolean readOnly) {
        delegate = (EntryStore) SpringContextUtil.getBean("RedisRecordCacheDS");

        // falls back to the SQL stores when no Redis store is available
        if (delegate == null) {
            if (readOnly) {
                delegate = (EntryStore) SpringContextUtil.getBean("ReadSqlRecordCacheDS");
            } else {
                delegate = (EntryStore) SpringContextUtil.getBean("ReadWriteSqlRecordCacheDS");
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
