/*
 * Combines the record-source contract with a container over handle records, correlated relations,
 * handle record sources and correlated relation stores, adding nothing new.
 */
package com.renvavex.core.relation;

import com.renvavex.core.correlation.CorrelatedRelation;
import com.renvavex.core.correlation.CorrelatedRelationStore;
import com.renvavex.core.query.result.HandleRecord;
import com.renvavex.core.query.result.HandleRecordSource;

public interface RecordRegistry extends RecordSource,
		CorrelationContainer<HandleRecord, CorrelatedRelation, HandleRecordSource, CorrelatedRelationStore> {

}
