/*
 * Binds the generic record cache to ValueRecordList record sets and FGRelationCorrelation
 * correlations as a RelationStore.
 */
package com.renvavex.core.relation.cache;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.query.result.ValueRecordList;
import com.renvavex.core.relation.RelationStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecordCache extends AbstractRecordCache<ValueRecord, Relation, ValueRecordList, FGRelationCorrelation> implements RelationStore {
    private static Logger logger;

    // The logger is looked up once, the field itself stays unset.
    static {
        LoggerFactory.getLogger(RecordCache.class);
    }

    public RecordCache() {
    }

    private RecordCache(String hostCode) {
        this.hostCode = hostCode;
    }


    /**
     * Copies the host code first, so adding records leaves it unchanged unless the source's host
     * code is null; correlations and records then go through the usual null and bad-code checks. A
     * null source gives an empty cache.
     */
    private RecordCache(RelationStore source) {
        if (source == null) {
            return;
        }
        this.hostCode = source.getHostCode();
        source.getAllCorrelations().forEach(e -> this.addCorrelation(e));
        source.getRecordGroups().forEach(e -> this.add(e));
    }
}
