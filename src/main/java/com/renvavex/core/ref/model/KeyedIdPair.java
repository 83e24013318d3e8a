/*
 * Groups two sets of ids under one key. Both sets are HashSets, so duplicate ids are dropped. The
 * getters return the internal sets themselves, so changes a caller makes to them are visible here.
 */
package com.renvavex.core.ref.model;

import java.util.Collection;
import java.util.HashSet;

public final class KeyedIdPair {
    private Long key;
    /**
     * Both sets start empty. Because HashSet accepts null, a null id can be added.
     */
    private Collection<Long> ids = new HashSet<>();
    private Collection<Long> otherIds = new HashSet<>();

    public KeyedIdPair(Long key) {
        this.key = key;
    }

    public final Collection<Long> getIds() {
        return this.ids;
    }

    public final void addId(Long id) {
        this.ids.add(id);
    }

    public final Collection<Long> getOtherIds() {
        return this.otherIds;
    }

    public final void addOtherId(Long id) {
        this.otherIds.add(id);
    }

    public final Long getKey() {
        return this.key;
    }
}
