/*
 * Mutable settings for copying one record. The code is fixed at construction, while the value map
 * and the two copy flags can be set later. Excluded relation types build up through
 * addExcludedRelation, which returns this so the calls chain.
 */
package com.renvavex.carbon.fg;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

/**
 * How a record is copied: the record to copy, values that replace the copied ones, whether its
 * relations are copied too (and whether one-to-one relations of the other side are), and the
 * relation types that are never copied.
 */
public class CopyParam {

    private String code;

    /**
     * Null when the one-argument constructor is used.
     */
    private Map<String, Object> newValueMap;

    /**
     * With the one-argument constructor, both flags keep Java's default of false.
     */
    private boolean copyRelation;

    private boolean copyOpp2One;

    /**
     * Stays null until the first non-null addExcludedRelation call, so getExcludedRelations may
     * return null and callers must check for it.
     */
    private Collection<Long> excludedRelations;

    /**
     * Copies the record alone: no new values, no relations.
     */
    public CopyParam(String code) {
        this.code = code;
    }

    public CopyParam(String code, Map<String, Object> newValueMap, boolean copyRelation, boolean copyOpp2One) {
        this.code = code;
        this.newValueMap = newValueMap;
        this.copyRelation = copyRelation;
        this.copyOpp2One = copyOpp2One;
    }

    public String getCode() {
        return code;
    }

    public Map<String, Object> getNewValueMap() {
        return newValueMap;
    }

    public void setNewValueMap(Map<String, Object> newValueMap) {
        this.newValueMap = newValueMap;
    }

    public boolean isCopyRelation() {
        return copyRelation;
    }

    public void setCopyRelation(boolean copyRelation) {
        this.copyRelation = copyRelation;
    }

    public boolean isCopyOpp2One() {
        return copyOpp2One;
    }

    public void setCopyOpp2One(boolean copyOpp2One) {
        this.copyOpp2One = copyOpp2One;
    }

    public Collection<Long> getExcludedRelations() {
        return excludedRelations;
    }

    public CopyParam addExcludedRelation(Long relationType) {
        // Null types are ignored, and the set is created on first use. Being a HashSet, it keeps
        // one copy of a duplicate, so adding 5 twice leaves one entry.
        if (relationType != null) {
            if (excludedRelations == null) {
                excludedRelations = new HashSet<>();
            }
            excludedRelations.add(relationType);
        }
        return this;
    }
}
