/*
 * Declares a per-model session that hands out a relation cache, per-record relation views, the
 * record complexus and the record store. It also accepts records and views, and removes or re-keys
 * a record by code.
 */
package com.renvavex.core.relation.manager;

import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.core.relation.store.TrackingRelationStore;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.relation.HRelationStore;

public interface ModelSession {

	RecordCache getRelationCache();

	RelationView getRelationView(final String recordCode);

	FGRecordComplexus getRecordComplexus();

	HRelationStore getRecordStore();

	void addRecord(TrackingRelationStore record);

	void addView(DatedRecordHolder view);

	String getModelCode();


	void removeRecord(String recordCode);

	void exchangeCode(String remove, String physical);
}
