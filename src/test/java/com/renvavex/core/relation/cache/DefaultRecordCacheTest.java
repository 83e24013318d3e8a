/*
 * Checks that DefaultRecordCache keeps a record added to it and returns it both by its code and as
 * the host record group.
 */
package com.renvavex.core.relation.cache;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.renvavex.core.query.result.DatedRecordHolder;

import org.junit.jupiter.api.Test;

class DefaultRecordCacheTest {

    @Test
    void getKeepsTheRecordCached() {
        DatedRecordHolder record = mock(DatedRecordHolder.class);
        // The mocked record's code matches the code the cache is built with, so the record added
        // is the host record.
        when(record.getRecordCode()).thenReturn("1001");
        DefaultRecordCache cache = new DefaultRecordCache("1001");
        cache.add(record);
        assertThat(cache.get("1001")).isSameAs(record);
        // Because the record's code is the host code, getHostRecordGroup returns that same record.
        assertThat(cache.getHostRecordGroup()).isSameAs(record);
    }
}
