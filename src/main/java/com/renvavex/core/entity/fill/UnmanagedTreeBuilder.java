/*
 * RecordEntityLoader variant whose constructors all end in the public four-argument one, which
 * calls disableCascade(false) on the inherited loader. Missing stripe or record source arguments
 * are passed on as null. The public constructors take stripes, with or without a record source.
 */
package com.renvavex.core.entity.fill;

import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.loader.source.RecordSource;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Record entity loader whose loader gets disableCascade(false) when created.
 */
public class UnmanagedTreeBuilder extends RecordEntityLoader {

    private static Logger logger;

    static {
        LoggerFactory.getLogger(UnmanagedTreeBuilder.class);
    }

    private UnmanagedTreeBuilder(RecordSettingsImpl schema, String id) {
        this(schema, id, null, null);
    }

    private UnmanagedTreeBuilder(RecordSettingsImpl schema, String id, RecordSource refCache) {
        this(schema, id, null, refCache);
    }

    public UnmanagedTreeBuilder(RecordSettingsImpl schema, String id, Map<Long, QueryBase> stripe) {
        this(schema, id, stripe, null);
    }

    public UnmanagedTreeBuilder(RecordSettingsImpl schema, String id, Map<Long, QueryBase> stripe, RecordSource refCache) {
        super(schema, id, stripe, refCache);
        // This comes after super(...), so the inherited loader already exists when cascading is
        // set.
        loader.disableCascade(false);
    }



}
