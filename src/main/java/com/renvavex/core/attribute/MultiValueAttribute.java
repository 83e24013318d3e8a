/*
 * Keeps the value cells of a multi-valued item in order and derives two views from them: getValue
 * lists the raw cell values, and getIds, which also serves as the typed value, reads each cell as
 * a long.
 */
package com.renvavex.core.attribute;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.query.result.IdRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A multi-valued item (such as a multi-select enum): one stored cell per value. Its ids are the
 * cell values read as ids.
 */
public class MultiValueAttribute extends DefaultAttribute implements IdRecord {
	private final List<Attribute2> items = new ArrayList<>();

	public MultiValueAttribute(String name, Collection<? extends Attribute2> items) {
		super(name, null);
		if (items != null) {
			this.items.addAll(items);
		}
	}

	/** The stored cells, one per value. */
	public Collection<Attribute2> getItems() {
		return Collections.unmodifiableList(items);
	}

	@Override
	public Object getValue() {
		List<Object> values = new ArrayList<>();
		for (Attribute2 item : items) {
			if (item != null) {
				values.add(item.getValue());
			}
		}
		return values;
	}

	@Override
	public Object getInherentTypeValue() {
		return getIds();
	}

	@Override
	public Collection<Long> getIds() {
		// Duplicates collapse and order is kept. Null cells are skipped, and a cell whose LONG
		// conversion is not a Long instance is dropped, so cells converting to 7, 7 and 9 give [7,
		// 9].
		Collection<Long> ids = new LinkedHashSet<>();
		for (Attribute2 item : items) {
			if (item == null) {
				continue;
			}
			Object id = item.getValueAs(AttributeValueType.LONG);
			if (id instanceof Long) {
				ids.add((Long) id);
			}
		}
		return ids;
	}

	@Override
	public Collection<Long> getRelatedIds() {
		return getIds();
	}
}
