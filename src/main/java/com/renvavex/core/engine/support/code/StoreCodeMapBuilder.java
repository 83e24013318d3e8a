/*
 * Builds the code map from a RelationStore's source. A null store gives an empty map, as the
 * parent does for a null ComplexRecord.
 */
package com.renvavex.core.engine.support.code;

import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.source.store.RelationStore;

/**
 * CodeMapBuilder over the records of a record source.
 */
public class StoreCodeMapBuilder extends CodeMapBuilder {

	public StoreCodeMapBuilder(RecordSettings settings, RelationStore source) {
		super(settings, source == null ? null : source.getSource());
	}
}
