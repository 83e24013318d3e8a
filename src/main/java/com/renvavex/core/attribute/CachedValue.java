/*
 * Gathers the ids of a multi-valued item as they are written, remembering one access mode per id
 * and, for each owner, the ids linked under it. Every link overload ends in linkId, which keeps
 * only the mode with the larger getValue(). The sibling, descendant and ancestor queries then
 * filter the ids by that single kept mode.
 */
package com.renvavex.core.attribute;

import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.query.result.RelationRecord;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The ids written to a multi-valued item, each linked under its owner with the access mode it was
 * written in. Ids written in ADD, SUPPLEMENT or MERGE mode are to be added (siblings); ids
 * written in WRITE mode form the new value (descendants); ids seen in READ or WRITE mode are the
 * ones the write decides about (ancestors), so read ids that were not written again are removed.
 */
public class CachedValue extends DefaultAttribute implements RelationRecord {
	/**
	 * Maps each owner to its ids; a null owner is accepted as a key, so getOwnerIds can contain
	 * null.
	 */
	private final Map<Long, Set<Long>> idsByOwner = new LinkedHashMap<>();
	/**
	 * Holds one mode per id, in first-link order; its key set is the item's value and includes ids
	 * whose mode stayed null.
	 */
	private final Map<Long, AccessMode> modeById = new LinkedHashMap<>();

	public CachedValue(String name) {
		super(name, null);
	}

	@Override
	public Object getValue() {
		return getChildIds();
	}

	@Override
	public Object getInherentTypeValue() {
		return getValue();
	}

	/** The strongest mode an id was linked with wins. */
	private void linkId(Long ownerId, Long id, AccessMode handle) {
		if (id == null) {
			return;
		}
		idsByOwner.computeIfAbsent(ownerId, k -> new LinkedHashSet<>()).add(id);
		AccessMode current = modeById.get(id);
		// An id first seen with a null mode takes the next non-null one, and a null handle never
		// replaces a set mode. If ADD had a larger getValue() than READ, an id linked READ and
		// then ADD would count only among the siblings, not the ancestors.
		if (current == null || (handle != null && handle.getValue() > current.getValue())) {
			modeById.put(id, handle);
		}
	}

	/** The code holds one id or several separated by commas. */
	@Override
	public void link(Long ownerId, String code, AccessMode handle) {
		if (code != null) {
			link(ownerId, TypeConverter.parseIds(code), handle);
		}
	}

	@Override
	public void link(Long ownerId, Long id, AccessMode handle) {
		linkId(ownerId, id, handle);
	}

	@Override
	public void link(Long ownerId, Collection<Long> ids, AccessMode handle) {
		if (ids != null) {
			ids.forEach(id -> linkId(ownerId, id, handle));
		}
	}

	private Collection<Long> idsWith(AccessMode... modes) {
		Set<Long> ids = new LinkedHashSet<>();
		modeById.forEach((id, mode) -> {
			for (AccessMode m : modes) {
				// Enum constants are compared by identity; ids whose mode is null match no query.
				if (m == mode) {
					ids.add(id);
				}
			}
		});
		return ids;
	}

	@Override
	public AccessMode getHandle() {
		// Stays null when nothing is linked or every mode is null.
		AccessMode strongest = null;
		for (AccessMode mode : modeById.values()) {
			if (mode != null && (strongest == null || mode.getValue() > strongest.getValue())) {
				strongest = mode;
			}
		}
		return strongest;
	}

	@Override
	public Collection<Long> getOwnerIds() {
		return Collections.unmodifiableSet(idsByOwner.keySet());
	}

	@Override
	public Collection<Long> getParentIds() {
		return getOwnerIds();
	}

	@Override
	public Collection<Long> getChildIds() {
		return Collections.unmodifiableSet(modeById.keySet());
	}

	@Override
	public Collection<Long> getIds() {
		return getChildIds();
	}

	@Override
	public Collection<Long> getRelatedIds() {
		return getChildIds();
	}

	@Override
	public Collection<Long> getSiblingIds() {
		return idsWith(AccessMode.ADD, AccessMode.SUPPLEMENT, AccessMode.MERGE);
	}

	@Override
	public Collection<Long> getDescendantIds() {
		return idsWith(AccessMode.WRITE);
	}

	@Override
	public Collection<Long> getAncestorIds() {
		return idsWith(AccessMode.READ, AccessMode.WRITE);
	}
}
