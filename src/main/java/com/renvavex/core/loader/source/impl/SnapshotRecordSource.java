/*
 * Serves only what it was built with: one wrapped record, or a complexus given at construction.
 * Lookups never fall back to loading, and loadRecords and store do nothing, so the content stays
 * fixed for the life of the object.
 */
package com.renvavex.core.loader.source.impl;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.source.complexus.ComplexusFactory;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;

import java.util.Collection;

/**
 * 只读的记录存储，仅包含构建时给定的记录
 */
public final class SnapshotRecordSource implements RecordSource {
    private RecordComplexusImpl recordCache = new RecordComplexusImpl();
    private RecordSettingsImpl context;

    private SnapshotRecordSource(RecordSettingsImpl context,
                                 FGRecordComplexus snapshot) {
        this(context);
        this.recordCache = new RecordComplexusImpl(snapshot);
    }

    public SnapshotRecordSource(RecordSettingsImpl context, FGRecord record) {
        this(context);
        this.recordCache = new RecordComplexusImpl();
        // The record is wrapped as a complexus node and cast back to FGRecord so that it can be
        // stored by its code.
        recordCache.putRecord((FGRecord) ComplexusFactory.wrapRecord(record));
    }

    private SnapshotRecordSource(RecordSettingsImpl context) {
        this.context = context;
    }

    @Override
    public final FGRecord getRecord(String type, String recordCode) {
        // The type argument is ignored; a lookup by code returns the record only if it was given
        // at construction.
        return recordCache.getRecord(recordCode);
    }

    @Override
    public final FGRelationCorrelation getRelationCorrelation(String modelCode, String recordCode) {
        // No correlation is ever queried here, so only those in the initial complexus can be
        // returned.
        FGRelationCorrelation relation = recordCache
                .getRelationCorrelation(recordCode);
        return relation;
    }

    @Override
    public final void loadRecords(String modelCode, Collection<String> recordCodes) {
        //不支持加载
    }

    @Override
    public final void store(FGRecord fgRecord) {
        //不支持存储
    }
}
