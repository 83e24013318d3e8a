/*
 * Extends the correlation cache with a second map, of tracking relation stores keyed by record
 * code.
 */
package com.renvavex.core.relation.manager;

import com.renvavex.core.relation.store.TrackingRelationStore;

import java.util.Map;

/**
 * 代理cache
 */
public interface RecordCache extends CorrelationStore {

	Map<String, TrackingRelationStore> getRecords();
	void putRecord(TrackingRelationStore record);


	TrackingRelationStore getRecord(String recordCode);
}
