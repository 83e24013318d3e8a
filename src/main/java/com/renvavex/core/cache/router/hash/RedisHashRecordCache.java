/*
 * Keeps records in one Redis hash per subclass: getHashKey gives the hash key, each field is a
 * record code, and each value is the record's JSON. Every operation first checks that a
 * RedisTemplate is set. Without one, writes return false, queries return null and unUsable reports
 * true. The modelCode arguments play no part in building keys.
 */
package com.renvavex.core.cache.router.hash;

import com.renvavex.core.dao.EntryStore;
import com.renvavex.core.dao.model.RootRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Deprecated
public abstract class RedisHashRecordCache implements EntryStore {
    private RedisTemplate<String, Map<String, String>> redisTemplate;

    public abstract String getHashKey();

    private static String cacheTag = "RCACHE";
    private static String rootTag = "RRCACHE";

    @Transactional(propagation = Propagation.REQUIRED)
    @Override
    public boolean save(RootRecord recordCache) {
        if (redisTemplate == null) {
            return false;
        }
        String key = getHashKey();
        // The record code becomes the field, so saving the same code again overwrites the earlier
        // JSON.
        redisTemplate.opsForHash().put(key, recordCache.getCode(), recordCache.toJson());
        return true;
    }

    @Transactional(propagation = Propagation.REQUIRED)
    @Override
    public boolean remove(String modelCode, String recordCode) {
        if (redisTemplate != null && recordCode != null) {
            String hashKey = getHashKey();
            redisTemplate.opsForHash().delete(hashKey, recordCode);
            return true;
        }
        return false;
    }

    @Transactional(propagation = Propagation.REQUIRED)
    @Override
    public boolean remove(String modelCode, Collection<String> recordCodes) {
        if (redisTemplate != null && recordCodes != null) {
            String hashKey = getHashKey();
            // Deletes all the listed fields with a single hash delete call.
            redisTemplate.opsForHash().delete(hashKey, recordCodes.toArray());
            return true;
        }
        return false;
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public RootRecord query(String modelCode, String recordCode) {
        if (redisTemplate != null && recordCode != null) {
            String hashKey = getHashKey();
            String json = null;
            // A missing field yields null rather than an empty record.
            if ((json = (String) redisTemplate.opsForHash().get(hashKey, recordCode)) != null) {
                return new RootRecord(json);
            }
        }
        return null;
    }

    @Transactional(propagation = Propagation.SUPPORTS)
    @Override
    public Collection<RootRecord> query(String modelCode, Collection<String> recordCodes) {
        if (redisTemplate != null && recordCodes != null) {
            Collection<RootRecord> result = new ArrayList<>();
            Collection<String> jsons = null;
            // multiGet returns values in request order, with null for absent fields, and those
            // nulls are skipped. For example, codes [a, b, c] with b absent give two records, so
            // the result can be shorter than recordCodes and positions no longer line up.
            if ((jsons = redisTemplate.<String, String>opsForHash().multiGet(getHashKey(), recordCodes)) != null) {
                jsons.forEach(cached -> {
                    String json = null;
                    if ((json = cached) != null) {
                        result.add(new RootRecord(json));
                    }
                });
                return result;
            }
            // An empty list here means no hits, while null below means the template or the codes
            // were missing.
            return result;
        }
        return null;
    }

    @Override
    public boolean unUsable() {
        // True exactly when no template has been set.
        if (redisTemplate == null) {
            return true;
        }
        return false;
    }

    private void setRedisTemplate(RedisTemplate<String, Map<String, String>> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }
}
