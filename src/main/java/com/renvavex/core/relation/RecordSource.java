/*
 * Exposes a container over handle records and correlated relations that can also return a complex
 * record through getSource, binding the same type arguments for both inherited contracts.
 */
package com.renvavex.core.relation;

import com.renvavex.core.correlation.CorrelatedRelation;
import com.renvavex.core.correlation.CorrelatedRelationStore;
import com.renvavex.core.query.result.HandleRecord;
import com.renvavex.core.query.result.HandleRecordSource;
import com.renvavex.core.source.ComplexRecord;
import com.renvavex.core.source.RelationalRecordGroup;

public interface RecordSource extends CorrelationContainer<HandleRecord, CorrelatedRelation, HandleRecordSource,
		CorrelatedRelationStore>, RelationalRecordGroup<HandleRecord, CorrelatedRelation, HandleRecordSource, CorrelatedRelationStore> {

	ComplexRecord getSource();

}
