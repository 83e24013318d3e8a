/*
 * Keeps the cascade cells in the given order and takes the whole value from the head cell alone,
 * so the level cells never affect value.
 */
package com.renvavex.core.attribute;

import com.renvavex.core.dao.model.Attribute2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A cascade enum value: the head cell holds the whole "a->b->c" value and each following cell one
 * level of it.
 */
public class ChainAttribute extends DefaultAttribute {
	private final List<Attribute2> items = new ArrayList<>();

	public ChainAttribute(String name, List<? extends Attribute2> items) {
		super(name, null);
		if (items != null) {
			this.items.addAll(items);
		}
		// No cells, or a null head cell, leave the value null; null cells further on are still
		// kept in the list.
		this.value = this.items.isEmpty() || this.items.get(0) == null ? null : this.items.get(0).getValue();
	}

	/** The head cell followed by one cell per level. */
	public Collection<Attribute2> getItems() {
		return Collections.unmodifiableList(items);
	}
}
