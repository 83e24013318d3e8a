package com.renvavex.core.query.result;

/**
 * A dated record that is also a group of value records.
 */
public interface DatedRecordHolder extends DatedRecord, RecordGroup<ValueRecord> {

    /**
     * True while the record holds no value at all, as a new record does before anything is put into it.
     */
    default boolean isEmpty() {
        return getItems() == null || getItems().isEmpty();
    }
}
