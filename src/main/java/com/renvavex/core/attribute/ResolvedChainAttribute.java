/*
 * Keeps the cascade cells and builds the text value once in the constructor, skipping the head
 * cell.
 */
package com.renvavex.core.attribute;

import com.renvavex.core.dao.model.Attribute2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A cascade reference value: a head cell for the item itself followed by one cell per level. The
 * value is the level values joined with "->", up to the first empty level.
 */
public class ResolvedChainAttribute extends DefaultAttribute {
	private final List<Attribute2> items = new ArrayList<>();

	public ResolvedChainAttribute(String name, List<? extends Attribute2> items) {
		super(name, null);
		if (items != null) {
			this.items.addAll(items);
		}
		StringBuilder levels = new StringBuilder();
		for (int i = 1; i < this.items.size(); i++) {
			Attribute2 level = this.items.get(i);
			// A null cell, a null value or empty text ends the walk, so later levels are ignored.
			// Levels A, B, empty and D give A->B, and an unusable first level gives a null value.
			if (level == null || level.getValue() == null || String.valueOf(level.getValue()).isEmpty()) {
				break;
			}
			if (levels.length() > 0) {
				levels.append("->");
			}
			levels.append(level.getValue());
		}
		this.value = levels.length() == 0 ? null : levels.toString();
	}

	/** The head cell followed by one cell per level. */
	public Collection<Attribute2> getItems() {
		return Collections.unmodifiableList(items);
	}
}
