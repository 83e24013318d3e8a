/*
 * Adds to the multi-valued item the id of the parent item its values sit under; the id is stored
 * as given, null included.
 */
package com.renvavex.core.attribute;

import com.renvavex.core.dao.model.Attribute2;

import java.util.Collection;

/**
 * A multi-valued item whose values belong to one parent item (a tiered selection).
 */
public class KeyedAttribute extends MultiValueAttribute {
	private final Long itemId;

	public KeyedAttribute(String name, Long itemId, Collection<? extends Attribute2> items) {
		super(name, items);
		this.itemId = itemId;
	}

	/** The id of the parent item the values belong to. */
	public Long getElementKeys() {
		return itemId;
	}
}
