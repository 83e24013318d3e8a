/*
 * Binds the same four type arguments as HRelationStore and extends it, adding no members.
 */
package com.renvavex.core.relation;

import com.renvavex.carbon.record.Relation;
import com.renvavex.core.relation.store.TrackingRelationStore;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.ValueRecord;

public interface HostRelationStore  extends CorrelationContainer<ValueRecord, Relation, DatedRecordHolder,
		TrackingRelationStore>, HRelationStore {

}
