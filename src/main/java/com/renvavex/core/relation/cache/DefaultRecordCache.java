/*
 * Binds the generic record cache to ValueRecord attributes, DatedRecordHolder record sets and
 * TrackingRelationStore correlations as an HRelationStore; the two constructors differ only in
 * whether a host code is preset.
 */
package com.renvavex.core.relation.cache;

import com.renvavex.carbon.record.Relation;
import com.renvavex.core.relation.store.TrackingRelationStore;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.relation.HRelationStore;

public final class DefaultRecordCache extends AbstractRecordCache<ValueRecord,
        Relation,
        DatedRecordHolder,
        TrackingRelationStore>
        implements HRelationStore {


    public DefaultRecordCache(String hostCode) {
        super(hostCode);
    }

    public DefaultRecordCache() {
        super();
    }
}
