/*
 * Copies every item of a RecordBase into an ItemListRecord, in the order getItems yields them.
 */
package com.renvavex.core.query.sql.record.loader;

import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordBase;

import java.util.Collection;

public final class ItemCopier {

    public static <T extends BaseAttribute> void copyAll(ItemListRecord<T> record, RecordBase<T> source){
        // A null source copies nothing and leaves the record unchanged.
        if(source == null){
            return;
        }
        Collection<T> items = source.getItems();
        items.forEach(item->{
            record.addItem(item);
        });
    }
}
