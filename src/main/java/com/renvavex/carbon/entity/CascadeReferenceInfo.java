/*
 * Wraps the per-level references of a cascade field and reduces them to one value by scanning from
 * the deepest level upward.
 */
package com.renvavex.carbon.entity;

import java.util.Collections;
import java.util.List;

/**
 * The value of a cascade reference field: one reference per level, from the top level down.
 */
public class CascadeReferenceInfo {

    private final List<ReferenceInfo> referenceInfos;

    public CascadeReferenceInfo(List<ReferenceInfo> referenceInfos) {
        // A null list becomes an empty one, so getValue's loop needs no null check and simply
        // returns null.
        this.referenceInfos = referenceInfos == null ? Collections.<ReferenceInfo>emptyList() : referenceInfos;
    }

    public List<ReferenceInfo> getReferenceInfos() {
        return referenceInfos;
    }

    /**
     * The value of the deepest level that has one; null when no level has a value.
     */
    public Object getValue() {
        // Walks from the end: for levels A, B and a last level with no value, it returns B's
        // value.
        for (int i = referenceInfos.size() - 1; i >= 0; i--) {
            ReferenceInfo info = referenceInfos.get(i);
            if (info != null && info.getValue() != null) {
                return info.getValue();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        Object value = getValue();
        // Returns null rather than the text "null" when no level has a value.
        return value == null ? null : value.toString();
    }
}
