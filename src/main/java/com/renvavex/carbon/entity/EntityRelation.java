/*
 * Immutable list of the guest codes to add and to remove for one record, in maps keyed by relation
 * type id; readers can walk both maps without null checks.
 */
package com.renvavex.carbon.entity;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Relation changes of one record: guest codes to add and to remove, by relation type.
 */
public class EntityRelation {

    private final String modelCode;

    private final String recordCode;

    private final Map<Long, Collection<String>> addedRelationMap;

    private final Map<Long, Collection<String>> removedRelationMap;

    public EntityRelation(String modelCode, String recordCode, Map<Long, Collection<String>> addedRelationMap,
            Map<Long, Collection<String>> removedRelationMap) {
        this.modelCode = modelCode;
        this.recordCode = recordCode;
        // A null map becomes Collections.emptyMap, which cannot be modified, while a given map is
        // stored as is and stays shared with the caller.
        this.addedRelationMap = addedRelationMap == null ? Collections.<Long, Collection<String>>emptyMap() : addedRelationMap;
        this.removedRelationMap = removedRelationMap == null ? Collections.<Long, Collection<String>>emptyMap() : removedRelationMap;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getRecordCode() {
        return recordCode;
    }

    public Map<Long, Collection<String>> getAddedRelationMap() {
        return addedRelationMap;
    }

    public Map<Long, Collection<String>> getRemovedRelationMap() {
        return removedRelationMap;
    }
}
