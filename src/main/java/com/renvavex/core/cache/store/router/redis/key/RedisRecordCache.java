/*
 * The record variant of the key layout: it stores under the field "RECORD" and reports itself
 * usable even when no template is set.
 */
package com.renvavex.core.cache.store.router.redis.key;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public final class RedisRecordCache extends RedisKeyRecordCache {

    @Override
    public final String getFieldKey() {
        return "RECORD";
    }

    @Override
    public final boolean unUsable() {
        return false;
    }
}
