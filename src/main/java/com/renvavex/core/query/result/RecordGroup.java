/*
 * Record tree and set whose members are whole records rather than single items. Records can be
 * added singly or from a collection, where a null collection adds nothing. They can also be
 * removed, dropped by model key, or detached by key, in which case the detached record is
 * returned.
 */
package com.renvavex.core.query.result;

import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordBase;
import com.renvavex.core.source.RecordSet;
import com.renvavex.core.source.RecordTree;

import java.util.Collection;

public interface RecordGroup<T extends BaseAttribute> extends RecordTree<T>, RecordSet<T>, ItemListRecord<T> {

    void addRecord(RecordBase<T> record);

    default void addRecords(Collection<RecordBase<T>> records) {

        if (records != null) {
            for (RecordBase<T> record : records) {
                addRecord(record);
            }
        }
    }

    public void removeRecord(RecordBase<T> record);

    public void removeModelRecords(String key);

    public RecordBase<T> detachRecord(String key);
}
