/*
 * Reads records and relation correlations as they were at a fixed date, for models whose helper
 * reports that they need history, and uses current data otherwise. Records found in history are
 * processed through CachedRecordSource.fetchIntoCache and cached, and their version is kept in
 * versions under the record code. Correlations are cached after the first lookup, while
 * current-data records are not, and bulk loading and storing are not supported.
 */
package com.renvavex.core.loader.source.impl;

import com.renvavex.carbon.common.Version;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.RecordFactory;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.loader.source.VersionedRecordSource;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;
import com.renvavex.core.history.query.VersionHistory;
import com.renvavex.core.history.query.impl.DefaultHistoryQuery;
import com.renvavex.core.correlation.RelationQueryFacade;
import com.renvavex.core.relation.store.SerializableRelationStore;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 按指定时间点读取历史版本的Record存储缓存器
 */
public class VersionTrackingRecordSource implements VersionedRecordSource {
    private RecordComplexusImpl recordCache;
    private RecordSettingsImpl context;
    private Date date;
    private Map<String, Version> versions;
    private static String ITEM_MODEL_CODE = "Item";
    private static String BNB_MODEL_CODE = "BNB";
    private static String RELATION_TYPE_MODEL_CODE = "RelationType";
    private static String JAVA_EXTENSION = ".java";
    private static String APPLICATION = "application";
    private static String USER_TEST = "UserTest";
    private static String POM = "pom";
    private static String LOGBACK = "logback";
    private static String KMODULE = "kmodule";
    private static String XML_EXTENSION = ".xml";
    private static String DRL_EXTENSION = ".drl";
    private static String PROJECT_EXTENSION = ".project";
    private static String PROPERTIES_EXTENSION = ".properties";
    private static String YML_EXTENSION = ".yml";

    public VersionTrackingRecordSource() {
    }

    public VersionTrackingRecordSource(RecordSettingsImpl context,
                                       Date date) {
        this.recordCache = new RecordComplexusImpl();
        this.versions = new HashMap<String, Version>();
        this.context = context;
        this.date = date;
    }

    @Override
    public final FGRecord getRecord(String modelCode, String recordCode) {
        FGRecord record = recordCache.getRecord(recordCode);

        if (record == null) {

            // Only models flagged by the helper are looked up in history; others fall straight
            // through to current data.
            if (context.getHelper().needsHistory(modelCode)) {
                DefaultHistoryQuery query = new DefaultHistoryQuery();
                VersionHistory history = query.query(modelCode, recordCode,
                        date);
                if (history != null) {
                    record = history.getRecord();
                    // The historical record is processed and cached first, then read back so the
                    // caller receives the cached node, and its version is remembered for
                    // getVersion.
                    CachedRecordSource.fetchIntoCache(context, recordCache, record);
                    record = recordCache.getRecord(recordCode);
                    versions.put(recordCode, history.getVersion());
                }
            }
            if (record == null) {
                // A current-data record is returned without caching, so every lookup for it
                // queries again and getVersion returns null for its code.
                record = RecordFactory.loadRecord(modelCode, recordCode);
            }
        }
        return record;
    }


    private void cacheRecord(FGRecord record) {
        CachedRecordSource.fetchIntoCache(this.context, recordCache, record);
    }

    @Override
    public final FGRelationCorrelation getRelationCorrelation(String modelCode, String recordCode) {
        FGRelationCorrelation relation = recordCache
                .getRelationCorrelation(recordCode);
        if (relation == null) {
            FGRelationCorrelation result = null;
            // The correlation as of the date is tried first for history models, and the current
            // one is used if none exists.
            if (context.getHelper().needsHistory(modelCode)) {
                result = RelationQueryFacade.queryVersion(modelCode, recordCode,
                        date);
            }
            if (result == null) {
                result = RelationQueryFacade.queryOne(modelCode, recordCode);
            }
            recordCache.putRelationCorrelation((RelationCorrelation) result);
			// The correlation is read back from the cache, so the caller gets the cached form
			// rather than the query result.
			relation = recordCache.getRelationCorrelation(recordCode);
		}
        // When nothing is found, an empty store for the model and record code is returned, so
        // callers never get null.
        if (relation == null) {
            relation = new SerializableRelationStore(modelCode, recordCode);
        }
        return relation;
    }

    @Override
    public final Version getVersion(String recordCode) {
        // Returns null for any code that was not loaded from history.
        return versions.get(recordCode);
    }

    @Override
    public final void loadRecords(String modelCode, Collection<String> recordCodes) {
        //不支持批量加载
    }

    @Override
    public final void store(FGRecord fgRecord) {
        //不支持存储
    }
}
