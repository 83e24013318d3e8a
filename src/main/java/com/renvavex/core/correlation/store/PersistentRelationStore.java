/*
 * Gives the tracking store two starting points: an empty record identified by model and record
 * code, or the relations already held by a loaded correlation. Relations added and removed after
 * that start are kept apart from it.
 */
package com.renvavex.core.correlation.store;

import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.relation.store.TrackingRelationStore;

/**
 * The stored relations of one record, with the relations added and removed since loading kept
 * apart so that the change can be persisted.
 */
public class PersistentRelationStore extends TrackingRelationStore {

	/** No stored relations yet. */
	public PersistentRelationStore(String modelCode, String recordCode) {
		super(modelCode, recordCode);
	}

	/** Starts from the stored relations of the given correlation. */
	public PersistentRelationStore(RelationCorrelation<Relation> correlation) {
		super(correlation);
	}
}
