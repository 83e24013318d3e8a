/*
 * Accepts records and correlations one at a time, and offers default bulk methods that pass each
 * element of a collection to the matching single-item method.
 */
package com.renvavex.core.relation;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRelationCorrelation;

import java.util.Collection;

public interface RecordSink extends FGRecordComplexus {

	void addRecord(final FGRecord record);

	void addCorrelation(FGRelationCorrelation correlation);

	default void addRecords(Collection<FGRecord> records) {
		// A null collection does nothing, and elements are passed on as they are, null entries
		// included.
		if (null == records) {
			return;
		}
		for (FGRecord record : records) {
			addRecord(record);
		}
	}

	default void addCorrelations2(Collection<FGRelationCorrelation> correlationCollection) {
		if (null == correlationCollection) {
			return;
		}
		for (FGRelationCorrelation correlation : correlationCollection) {
			addCorrelation(correlation);
		}
	}
}
