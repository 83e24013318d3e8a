package com.renvavex.core.source;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.relation.CorrelationContainer;
import com.renvavex.core.relation.RecordSink;

/**
 * RelationalRecordGroup takes the same type arguments as CorrelationContainer, since Java rejects
 * a type that inherits it twice with different arguments.
 */
public interface ComplexRecord
		extends FGRecordComplexus, RecordSink, CorrelationContainer<Attribute2, Relation, RecordNode, FGRelationCorrelation>,
		RelationalRecordGroup<Attribute2, Relation, RecordNode, FGRelationCorrelation> {

	RecordNode getRecordNode(String modelCode, String code);

	FGRelationCorrelation getRelationCorrelation(String modelCode, String code);

	/** Declared by both RecordSink and CorrelationContainer; one method serves both. */
	@Override
	void addCorrelation(FGRelationCorrelation correlation);

	@Override
	<T> T getRecordBean(String recordCode, Class<T> clazz);

	@Override
	<T> T getRecordBean(String recordCode, Class<T> clazz, int depth);

	/**
	 * Plain FGRecord lookups are served by getRecordNode with the same model and record code.
	 */
	@Override
	default FGRecord getRecord(String modelCode, String recordCode) {
		return this.getRecordNode(modelCode, recordCode);
	}
}
