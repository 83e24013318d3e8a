/*
 * EntityLoader variant whose constructors all end in the private four-argument one, which calls
 * disableCascade(false) on itself after the parent constructor. Only the (schema, id, stripe)
 * constructor is public, so outside callers always pass a null record source and leave its
 * handling to EntityLoader.
 */
package com.renvavex.core.entity.fill;

import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.loader.source.RecordSource;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entity loader that calls disableCascade(false) when created.
 */
public class UnmanagedRecordBuilder extends EntityLoader {

    private static Logger logger;

    static {
        LoggerFactory.getLogger(UnmanagedRecordBuilder.class);
    }

    private UnmanagedRecordBuilder(RecordSettingsImpl schema, String id) {
        this(schema, id, null, null);
    }

    private UnmanagedRecordBuilder(RecordSettingsImpl schema, String id, RecordSource refCache) {
        this(schema, id, null, refCache);
    }

    public UnmanagedRecordBuilder(RecordSettingsImpl schema, String id, Map<Long, QueryBase> stripe) {
        this(schema, id, stripe, null);
    }

    private UnmanagedRecordBuilder(RecordSettingsImpl schema, String id, Map<Long, QueryBase> stripe, RecordSource refCache) {
        super(schema, id, stripe, refCache);
        // Runs after the parent is built, so the cascade setting applies to the fully constructed
        // loader.
        super.disableCascade(false);
    }



}
