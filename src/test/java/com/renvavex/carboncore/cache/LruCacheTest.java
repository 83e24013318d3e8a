/*
 * Checks the eviction order of a cache with capacity two.
 */
package com.renvavex.carboncore.cache;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class LruCacheTest {

    @Test
    void aNewKeyBeyondCapacityEvictsTheLeastRecentlyUsed() {
        LruCache<String> cache = new LruCache<>();
        cache.setCapacity(2);
        cache.put("a", "A");
        cache.put("b", "B");
        // Reading a marks it as recently used, so b becomes the least recently used entry and is
        // the one that c evicts.
        assertThat(cache.get("a")).isEqualTo("A");
        cache.put("c", "C");
        assertThat(cache.get("b")).isNull();
        assertThat(cache.get("a")).isEqualTo("A");
        assertThat(cache.get("c")).isEqualTo("C");
    }
}
