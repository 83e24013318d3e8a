/*
 * Binds both the correlation container and the relational record group to value records, plain
 * relations, value record lists and FG relation correlations, and declares no members.
 */
package com.renvavex.core.relation;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.query.result.ValueRecordList;
import com.renvavex.core.source.RelationalRecordGroup;

public interface RelationStore extends CorrelationContainer<ValueRecord, Relation, ValueRecordList,
		FGRelationCorrelation>,  RelationalRecordGroup<ValueRecord, Relation, ValueRecordList, FGRelationCorrelation> {


}
