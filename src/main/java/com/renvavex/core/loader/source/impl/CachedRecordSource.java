/*
 * Serves records and relation correlations from an in-memory RecordComplexusImpl and loads misses
 * through RecordFactory and RelationQueryFacade. Every record is run through the fetch function
 * group of its model before it is cached, and when that yields record operations the wrapped node
 * is transformed first. The static fetchIntoCache is the shared entry point that the other sources
 * also call. The constructors taking a context create the cache, and the list constructor also
 * preloads the given records and then their correlations.
 */
package com.renvavex.core.loader.source.impl;

import com.valnoza.aftersale.rule.SelectionAdapter;
import com.renvavex.carbon.fg.FetchFuncGroup;
import com.renvavex.carbon.fg.FetchResult;
import com.renvavex.carbon.fg.FetchResultFactory;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.RecordFactory;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.funcgroup.RecordFetchFactory;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.record.RecordComplexus;
import com.renvavex.core.source.RecordNode;
import com.renvavex.core.source.complexus.ComplexusFactory;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;
import com.renvavex.core.correlation.RelationQueryFacade;
import com.renvavex.core.relation.store.SerializableRelationStore;
import com.renvavex.core.criteria4.BinaryCriteriaImpl;
import com.renvavex.core.query.transform.RecordTransformUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Record存储缓存器. 规则穿行规则
 */
public class CachedRecordSource implements RecordSource {
    private RecordComplexusImpl recordCache;
    private RecordSettingsImpl context;

    public CachedRecordSource() {

    }

    /**
     * 对尚未缓存的记录进行规则穿行处理，并将结果放入缓存
     *
     * @param context
     * @param recordComplexus
     * @param record
     */
    protected static void fetchIntoCache(RecordSettingsImpl context, final RecordComplexus recordComplexus, FGRecord record) {
        // A record whose code is already cached is not fetched again, so the first cached version
        // wins and later ones are ignored.
        if (recordComplexus.getRecord(record.getRecordCode()) == null) {
            FetchFuncGroup fetchFGroup = BinaryCriteriaImpl.getFetchFuncGroup(context, record.getModelCode());
            FetchResultFactory factory = new RecordFetchFactory(record);
            (fetchFGroup).fetchImprove(context.newFuncGroupContext(), record, factory);
            final FetchResult fetchFGResult = factory.getFetchFGResult();
            final RecordNode recordNode = ComplexusFactory.wrapRecord(record);
            RecordNode target = null;
            // Without a fetch result the plain wrapped record is cached; otherwise the record
            // operations are applied to a selection over it and the resulting node is cached.
            if (fetchFGResult != null) {
                target = RecordTransformUtil.transformRecord
                        (fetchFGResult.getRecordOps(), new SelectionAdapter(recordNode)).getRecordList();
            } else {
                target = recordNode;
            }
            recordComplexus.addRecordNode(target);
        }
    }

    private static RecordNode resolveRecord(RecordSettingsImpl context, FGRecord record) {
        final FetchFuncGroup fetchFGroup = BinaryCriteriaImpl.getFetchFuncGroup(context, record.getModelCode());
        final FetchResultFactory factory = new RecordFetchFactory(record);
        fetchFGroup.fetchImprove(context.newFuncGroupContext(), record, factory);
        final FetchResult fetchFGResult = factory.getFetchFGResult();
        final RecordNode recordNode = ComplexusFactory.wrapRecord(record);
        if (fetchFGResult != null) {
            return RecordTransformUtil.transformRecord(fetchFGResult.getRecordOps(), new SelectionAdapter(recordNode)).getRecordList();
        } else {
            return recordNode;
        }
    }

    public CachedRecordSource(RecordSettingsImpl context, String modelCode,
                              List<String> recordCodes) {
        this(context);
        loadRecordsAndRelations(modelCode, recordCodes);
    }

    public CachedRecordSource(RecordSettingsImpl context) {
        this.recordCache = new RecordComplexusImpl();
        this.context = context;
    }

    @Override
    public FGRecord getRecord(String modelCode, String recordCode) {
        // Records are keyed by record code only; modelCode matters only when loading a miss.
        FGRecord record = recordCache.getRecord(recordCode);

        if (record == null) {
            record = RecordFactory.loadRecord(modelCode, recordCode);
            if (record != null) {
                cacheRecord(record);
                // The record is read back from the cache so the caller gets the processed node
                // rather than the raw loaded record.
                record = recordCache.getRecord(recordCode);
            }
        }
        return record;
    }

    @Override
    public FGRelationCorrelation getRelationCorrelation(String modelCode, String recordCode) {
        FGRelationCorrelation relation = recordCache
                .getRelationCorrelation(recordCode);
        // A miss that the query also cannot find is not cached, so it is queried again on every
        // call.
        if (relation == null) {
            FGRelationCorrelation relationDB = RelationQueryFacade.queryOne(modelCode, recordCode);
            if (relationDB != null) {
                // A single queried correlation is wrapped in a SerializableRelationStore before it
                // is cached and returned.
                relation = new SerializableRelationStore(relationDB);
                recordCache.putRelationCorrelation((RelationCorrelation) relation);
            }
		}
		return relation;
	}

    @Override
    public void loadRecords(String modelCode, Collection<String> recordCodes) {

        // Null or empty code lists and a null load result leave the cache unchanged.
        if (recordCodes == null || recordCodes.isEmpty()) {
            return;
        }
        //load records
        Collection<FGRecord> records = RecordFactory.loadRecords(modelCode, recordCodes);
        if (records == null) {
            return;
        }
        for (FGRecord record : records) {
            cacheRecord(record);
        }
    }


    private void cacheRecord(FGRecord record) {
        fetchIntoCache(this.context, recordCache, record);
    }

    public void loadRecordsAndRelations(String modelCode,
                                        Collection<String> recordCodes) {
        // Records are loaded before correlations; both use the same model and code list.
        loadRecords(modelCode, recordCodes);
        loadRelationCorrelations(modelCode, recordCodes);
    }

    public void loadRelationCorrelations(String modelCode,
                                         Collection<String> recordCodes) {
        if (recordCodes == null || recordCodes.isEmpty()) {
            return;
        }
        Map<String, FGRelationCorrelation> resultMap = RelationQueryFacade.queryCacheMap(modelCode, recordCodes);
        if (resultMap == null) {
            return;
        }
        // Bulk results are cached as returned, without the wrapping used for single lookups, and
        // the map keys are ignored.
        for (FGRelationCorrelation r : resultMap.values()) {
            recordCache.putRelationCorrelation((RelationCorrelation) r);
        }
    }

    @Override
    public void store(FGRecord record) {
        // A stored record does not replace one already cached under the same code.
        if (record != null) {
            cacheRecord(record);
        }
    }

}
