/*
 * Handle record holder whose handle records can be added singly, in bulk or from a record tree.
 */
package com.renvavex.core.query.result;

public interface HandleRecordGroup extends HandleRecordHolder, ItemListRecord<HandleRecord> {
}
