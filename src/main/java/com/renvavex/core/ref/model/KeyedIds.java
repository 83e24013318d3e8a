/*
 * Pairs one id with a set of related ids that drops duplicates. getIds returns the internal set
 * itself, not a copy.
 */
package com.renvavex.core.ref.model;

import java.util.Collection;
import java.util.HashSet;

public final class KeyedIds {
    private Long id;
    private Collection<Long> ids = new HashSet<>();

    public KeyedIds(Long id) {
        this.id = id;
    }

    public final Collection<Long> getIds() {
        return this.ids;
    }

    public final void addId(Long id) {
        this.ids.add(id);
    }

    public final Long getId() {
        return this.id;
    }
}
