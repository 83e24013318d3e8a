/*
 * Holds an id, a name, an entry type and a list of tags. The id is fixed at construction, while
 * the name and type can be replaced.
 */
package com.renvavex.core.field.meta;

import com.renvavex.carboncore.metadata.EntryType;

import java.util.ArrayList;
import java.util.List;

public final class NamedEntry {

	private Long id;
	private String name;
	private EntryType type;
	
	private List<String> tags= new ArrayList<>();
	
	public NamedEntry(Long id, String name, EntryType type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public final Long getId() {
		return id;
	}
	
	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Null tags are dropped, but duplicates are kept.
	 */
	public final void addTag(String tag) {
		if (tag != null) {
			tags.add(tag);
		}
	}

	public final EntryType getType() {
		return type;
	}

	public final void setType(EntryType type) {
		this.type = type;
	}

	/**
	 * Returns the live list, so changes made by the caller alter this entry.
	 */
	public final List<String> getTags() {
		return tags;
	}
	
}
