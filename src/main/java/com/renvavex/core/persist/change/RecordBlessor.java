/*
 * Declares one callback, bless, which receives a model identity, dated record holders,
 * correlations that are both relation descriptors and relation correlations, and remove-record
 * infos.
 */
package com.renvavex.core.persist.change;

import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.record.RecordIdentity;
import com.renvavex.core.correlation.RelationDescriptor;
import com.renvavex.core.query.result.DatedRecordHolder;

import java.util.Collection;

public interface RecordBlessor {
    <T extends RelationDescriptor & RelationCorrelation> void bless(RecordIdentity modelName, Collection<DatedRecordHolder> entries, Collection<T> correlations, Collection<RemoveRecordInfo> recordInfos);
}
