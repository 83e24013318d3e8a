package com.renvavex.core.query.result;

import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordBase;
import com.renvavex.core.source.RecordTree;

import java.util.Collection;

public interface ItemListRecord<T extends BaseAttribute> extends RecordBase<T> {

    void addItem(T record);

    /**
     * A null collection adds nothing; items are added one at a time in iteration order.
     */
    default void addItems(Collection<T> records) {

        if (records != null) {

            records.forEach(record -> addItem(record));
        }
    }

    public void addFromSource(RecordTree<T> source);
}
