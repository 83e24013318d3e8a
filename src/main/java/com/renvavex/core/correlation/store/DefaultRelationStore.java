/*
 * Joins the in-memory store from the relation package to the correlation RelationStore interface.
 * The superclass is written with its full package because both types share the same simple name.
 */
package com.renvavex.core.correlation.store;

import com.renvavex.core.correlation.RelationStore;

/**
 * In-memory relations of one record, filled relation by relation or from relation type and guest
 * record code.
 */
public class DefaultRelationStore extends com.renvavex.core.relation.store.RelationStore implements RelationStore {

	public DefaultRelationStore(String modelCode, String recordCode) {
		super(modelCode, recordCode);
	}
}
