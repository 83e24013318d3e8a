/*
 * Combines a list of value records with a group of value records in a single type.
 */
package com.renvavex.core.query.result;

public interface ValueRecordGroup extends ValueRecordList, ValueRecordGroupList<ValueRecord> {
}
