/*
 * Tracks a pending change to an id set as two disjoint sets, the ids to add and the ids to remove,
 * with the last call for an id deciding which set holds it.
 */
package com.renvavex.core.attribute;

import com.renvavex.core.query.result.IdListRecord;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The change of a named id set: the ids to add (pending) and the ids to remove (stored ones that
 * go). Adding an id takes it off the remove list and removing takes it off the add list.
 */
public class DeltaValue extends DefaultAttribute implements IdListRecord {
	private final Set<Long> pendingIds = new LinkedHashSet<>();
	private final Set<Long> storedIds = new LinkedHashSet<>();

	public DeltaValue(String name) {
		super(name, null);
	}

	@Override
	public Object getValue() {
		// The value holds only the additions; removals are read through getStoredIds.
		return getPendingIds();
	}

	@Override
	public Object getInherentTypeValue() {
		return getValue();
	}

	@Override
	public Collection<Long> getPendingIds() {
		return Collections.unmodifiableSet(pendingIds);
	}

	@Override
	public Collection<Long> getStoredIds() {
		return Collections.unmodifiableSet(storedIds);
	}

	/** The ids to add. */
	@Override
	public Collection<Long> getIds() {
		return getPendingIds();
	}

	/** The ids to add. */
	@Override
	public Collection<Long> getRelatedIds() {
		return getPendingIds();
	}

	@Override
	public void addId(Long id) {
		if (id != null) {
			// Example: removeId(3) then addId(3) leaves pending {3} and stored {}, while the
			// reverse order leaves pending {} and stored {3}. Null ids are ignored in both
			// directions.
			storedIds.remove(id);
			pendingIds.add(id);
		}
	}

	@Override
	public void addIds(Collection<Long> ids) {
		if (ids != null) {
			ids.forEach(this::addId);
		}
	}

	@Override
	public void removeId(Long id) {
		if (id != null) {
			pendingIds.remove(id);
			storedIds.add(id);
		}
	}

	@Override
	public void removeIds(Collection<Long> ids) {
		if (ids != null) {
			ids.forEach(this::removeId);
		}
	}
}
