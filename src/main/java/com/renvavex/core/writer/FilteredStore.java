/*
 * Passes writeChange and writeRecord to DefaultStore only for entry names that the rules report as
 * item-prefixed. Writes for other names are dropped silently.
 */
package com.renvavex.core.writer;

import com.renvavex.core.schema.node.AttributeDefinition;

public final class FilteredStore extends DefaultStore {

	public FilteredStore(String name) {
		super(name);
	}

	@Override
	public final void writeChange(AttributeDefinition entry, Object value) {
		// filtered by the entry's name
		if(rules.isItemPrefixed(entry.getName())) {
			super.writeChange(entry, value);
		}
	}

	@Override
	public final String writeRecord(AttributeDefinition entry, String groupName, String entryKey, Object value) {
		String gn = entry.getName();
		if(rules.isItemPrefixed(gn)) {
			return super.writeRecord(entry, groupName, entryKey, value);
		} else {
			// A skipped record still returns the entry key, just as a stored one would.
			return entryKey;
		}
	}
}
