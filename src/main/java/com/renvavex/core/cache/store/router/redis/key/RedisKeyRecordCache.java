/*
 * Keeps records with the record code as the Redis key and a fixed field name from getFieldKey
 * inside that key's hash. This lets subclasses with different field names store data for the same
 * record code under one Redis key. A missing template makes writes return false and queries return
 * null. The batch methods loop over the single-record methods, issuing one Redis call per code.
 */
package com.renvavex.core.cache.store.router.redis.key;

import com.renvavex.core.dao.EntryStore;
import com.renvavex.core.dao.model.RootRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public abstract class RedisKeyRecordCache implements EntryStore {
    private RedisTemplate<String, Map<String, String>> redisTemplate;

    public abstract String getFieldKey();

    private static String recordTag = "RECORD";
    private static String relationTag = "RELATION";

    @Transactional(propagation = Propagation.REQUIRED)
    @Override
    public boolean save(RootRecord recordCache) {
        if (redisTemplate == null) {
            return false;
        }
        String field = getFieldKey();
        // The key is the record code and the field is getFieldKey(), so saving the same code again
        // in the same subclass replaces the value.
        redisTemplate.opsForHash().put(recordCache.getCode(), field, recordCache.toJson());
        return true;
    }

    @Transactional(propagation = Propagation.REQUIRED)
    @Override
    public boolean remove(String modelCode, String recordCode) {
        if (redisTemplate != null && recordCode != null) {
            String key = recordCode;
            String hashKey = getFieldKey();
            redisTemplate.opsForHash().delete(key, hashKey);
            return true;
        }
        return false;
    }

    @Transactional(propagation = Propagation.REQUIRED)
    @Override
    public boolean remove(String modelCode, Collection<String> recordCodes) {
        if (redisTemplate != null && recordCodes != null) {
            for (String recordCode : recordCodes) {
                // Each single remove checks the template again and skips a null code, yet the
                // batch still returns true.
                this.remove(modelCode, recordCode);
            }
            return true;
        }
        return false;
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public RootRecord query(String modelCode, String recordCode) {
        if (redisTemplate != null && recordCode != null) {
            String key = recordCode;
            String hashKey = getFieldKey();
            String json = null;
            if ((json = (String) redisTemplate.opsForHash().get(key, hashKey)) != null) {
                return new RootRecord(json);
            }
        }
        return null;
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public Collection<RootRecord> query(String modelCode, Collection<String> recordCodes) {
        if (redisTemplate != null && recordCodes != null) {
            Collection<RootRecord> result = new ArrayList();
            String key = null;
            for (String recordCodeItem : recordCodes) {
                if ((key = recordCodeItem) != null) {
                    // A code with no stored value adds a null entry, so the result holds one entry
                    // per non-null code in iteration order. For example, [a, null, b] with b
                    // missing gives [record a, null].
                    result.add(this.query(modelCode, key));
                }
            }
            return result;
        }
        return null;
    }

    @Override
    public boolean unUsable() {
        if (redisTemplate == null) {
            return true;
        }
        return false;
    }

    private void setRedisTemplate(RedisTemplate<String, Map<String, String>> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }
}
