/*
 * Extends RelationStore and repeats its container binding to value records, relations, value
 * record lists and FG correlations, with no members.
 */
package com.renvavex.core.relation;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.query.result.ValueRecordList;

public interface RelationRegistry extends RelationStore, CorrelationContainer<ValueRecord,
		Relation, ValueRecordList, FGRelationCorrelation> {


}
