/*
 * Record entry whose items form an Attribute2 list that can be filled one item at a time or in
 * bulk.
 */
package com.renvavex.core.query.result;

import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.RecordEntry;

public interface AttributeRecordGroup extends RecordEntry, ItemListRecord<Attribute2> {
}
