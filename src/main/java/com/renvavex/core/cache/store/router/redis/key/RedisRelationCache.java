/*
 * The relation variant: it stores under the field "RELATION" in each record code's hash and keeps
 * the template-based usability check.
 */
package com.renvavex.core.cache.store.router.redis.key;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public final class RedisRelationCache extends RedisKeyRecordCache {
    @Override
    public final String getFieldKey() {
        return "RELATION";
    }
}
