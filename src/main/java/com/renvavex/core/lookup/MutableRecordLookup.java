/*
 * Extends RecordLookup with operations to add records and relations, plus a remapped step that
 * takes a raw Map and returns the mutable type.
 */
package com.renvavex.core.lookup;

import com.renvavex.carbon.record.Relation;

import java.util.Map;

public interface MutableRecordLookup extends RecordLookup {
    void addRecord(String name, EventType type);

    void addRelation(Relation relation, EventType type);

    MutableRecordLookup remapped(Map mapping);
}
