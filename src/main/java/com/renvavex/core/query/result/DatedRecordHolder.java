package com.renvavex.core.query.result;

/**
 * A dated record that is also a group of value records.
 */
public interface DatedRecordHolder extends DatedRecord, RecordGroup<ValueRecord> {
}
