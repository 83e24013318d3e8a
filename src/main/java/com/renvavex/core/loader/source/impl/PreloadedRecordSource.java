/*
 * Holds the same record and correlation cache as CachedRecordSource and reuses its static
 * fetchIntoCache, but the class is final and every constructor gets a cache from the field
 * initialiser. The list constructor loads the records and then their relation correlations up
 * front, and later misses are loaded one at a time and cached.
 */
package com.renvavex.core.loader.source.impl;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.RecordFactory;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;
import com.renvavex.core.correlation.RelationQueryFacade;
import com.renvavex.core.relation.store.SerializableRelationStore;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 预加载记录及其关系的记录存储
 */
public final class PreloadedRecordSource implements RecordSource {
    private RecordComplexusImpl recordCache = new RecordComplexusImpl();
    private RecordSettingsImpl context;

    public PreloadedRecordSource(RecordSettingsImpl context, String modelCode,
                                 List<String> recordCodes) {
        this(context);
        loadRecordsAndRelations(modelCode, recordCodes);
    }

    public PreloadedRecordSource(RecordSettingsImpl context) {
        this.context = context;
    }

    @Override
    public final FGRecord getRecord(String modelCode, String recordCode) {
        FGRecord record = recordCache.getRecord(recordCode);

        if (record == null) {
            // On a miss the freshly loaded record is returned as loaded, while it is cached after
            // fetch processing, so later calls may return a transformed node.
            record = RecordFactory.loadRecord(modelCode, recordCode);
            if (record != null) {
                cacheRecord(record);
            }
        }
        return record;
    }

    @Override
    public final FGRelationCorrelation getRelationCorrelation(String modelCode, String recordCode) {
        FGRelationCorrelation relation = recordCache
                .getRelationCorrelation(recordCode);
        if (relation == null) {
            // A correlation found by query is wrapped before caching; a miss is not cached and
            // will be queried again.
            FGRelationCorrelation relationDB = RelationQueryFacade.queryOne(modelCode, recordCode);
            if (relationDB != null) {
                relation = new SerializableRelationStore(relationDB);
                recordCache.putRelationCorrelation((RelationCorrelation) relation);
            }
		}
		return relation;
	}

    @Override
    public final void loadRecords(String modelCode, Collection<String> recordCodes) {

        if (recordCodes == null || recordCodes.isEmpty()) {
            return;
        }
        //load records
        Collection<FGRecord> records = RecordFactory.loadRecords(modelCode, recordCodes);
        // Codes already in the cache keep their existing record, because fetchIntoCache skips
        // them.
        if (records == null) {
            return;
        }
        for (FGRecord record : records) {
            cacheRecord(record);
        }
    }


    private void cacheRecord(FGRecord record) {
        CachedRecordSource.fetchIntoCache(this.context, recordCache, record);
    }

    public final void loadRecordsAndRelations(String modelCode,
                                              Collection<String> recordCodes) {
        // Records are loaded first, then the correlations of the same codes.
        loadRecords(modelCode, recordCodes);
        loadRelationCorrelations(modelCode, recordCodes);
    }

    public final void loadRelationCorrelations(String modelCode,
                                               Collection<String> recordCodes) {
        if (recordCodes == null || recordCodes.isEmpty()) {
            return;
        }
        // The correlations of the whole code list come from one query, and the map values are
        // cached as returned.
        Map<String, FGRelationCorrelation> resultMap = RelationQueryFacade.queryCacheMap(modelCode, recordCodes);
        if (resultMap == null) {
            return;
        }
        for (FGRelationCorrelation r : resultMap.values()) {
            recordCache.putRelationCorrelation((RelationCorrelation) r);
        }
    }

    @Override
    public final void store(FGRecord record) {
        // A null record is ignored, and a record code already cached is not overwritten.
        if (record != null) {
            cacheRecord(record);
        }
    }

}
