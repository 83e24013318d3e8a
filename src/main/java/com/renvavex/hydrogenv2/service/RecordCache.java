/*
 * Memoizes, per storage code, all records of that storage and their relation correlations; a miss
 * in either getter loads both maps at once.
 */
package com.renvavex.hydrogenv2.service;

import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.RecordDiscover;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecordCache {

    private Map<String, Collection<FGRecord>> recordsCache = new HashMap<>();
    private Map<String, Map<String, FGRelationCorrelation>> relationCache = new HashMap<>();

    public Collection<FGRecord> getRecords(String storageCode) {
        // Tests containsKey rather than get, so an empty storage stored as null counts as loaded
        // and is not queried again.
        if (!recordsCache.containsKey(storageCode)) {
            loadRecords(storageCode);
        }
        return recordsCache.get(storageCode);
    }

    public Map<String, FGRelationCorrelation> getRelationCorrelations(String storageCode) {
        if (!relationCache.containsKey(storageCode)) {
            loadRecords(storageCode);
        }
        return relationCache.get(storageCode);
    }

    /**
     * Queries every code in the storage, then fetches the records and correlations for that code
     * list.
     */
    private void loadRecords(String storageCode) {
        Collection<String> codes = CarbonPanel.getRecordQueryFactory(storageCode).queryCodes();
        // With no codes both maps get null, which the getters then return.
        if (codes == null || codes.isEmpty()) {
            recordsCache.put(storageCode, null);
            relationCache.put(storageCode, null);
            return;
        }

        RecordDiscover discover = CarbonPanel.getRecordDiscover(storageCode);
        Map<String, FGRelationCorrelation> relationCorrelationMap = discover.getRelationCorrelation(codes);
        List<FGRecord> records = discover.getRecords(codes);
        recordsCache.put(storageCode, records);
        relationCache.put(storageCode, relationCorrelationMap);
    }
}
