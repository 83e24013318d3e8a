/*
 * Fixes the correlation-container type arguments to value records, plain relations, dated record
 * holders and tracking relation stores, and adds no members of its own.
 */
package com.renvavex.core.relation;

import com.renvavex.carbon.record.Relation;
import com.renvavex.core.relation.store.TrackingRelationStore;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.source.RelationalRecordGroup;

public interface HRelationStore extends CorrelationContainer<ValueRecord,Relation, DatedRecordHolder,TrackingRelationStore>,  RelationalRecordGroup<ValueRecord, Relation, DatedRecordHolder, TrackingRelationStore> {


}
