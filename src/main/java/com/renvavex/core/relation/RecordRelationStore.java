/*
 * Joins the record-sink contract, a container over Attribute2 values, record nodes and FG relation
 * correlations, and the complex-record contract, without new members.
 */
package com.renvavex.core.relation;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.ComplexRecord;
import com.renvavex.core.source.RecordNode;

public interface RecordRelationStore extends RecordSink, CorrelationContainer<Attribute2, Relation,
  RecordNode, FGRelationCorrelation>,
		ComplexRecord {


}
