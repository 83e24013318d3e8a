/*
 * Indexes the attribute definitions registered under one schema rule by id, key and name, so any
 * of the three finds them. register fills the maps and the lookups and getAttributes only read
 * them. Group1DNode extends register, calling this version first.
 */
package com.renvavex.core.schema.impl;

import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.EntityRegistry;
import com.renvavex.core.ref.model.AttributeRule;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class FieldGroupNode extends SchemaBase implements EntityRegistry {
	
	public FieldGroupNode(final AttributeRule field) {
		super(field);
	}
	
	/**
	 * Three independent maps; a later registration with the same id, key or name replaces the
	 * earlier entry in that map only, so the maps can disagree.
	 */
	private Map<Long, AttributeDefinition> byId = new HashMap<>();
	private Map<String, AttributeDefinition> byName = new HashMap<>();
	private Map<String, AttributeDefinition> byKey = new HashMap<>();
	
	@Override
	public final Collection<AttributeDefinition> getAttributes() {
		// Returns the live values view of the key map, so an attribute displaced by a duplicate
		// key is not listed.
		return byKey.values();
	}
	@Override
	public final AttributeDefinition findById(Long id) {
		return byId.get(id);
	}
	@Override
	public final AttributeDefinition findByKey(String key) {
		return byKey.get(key);
	}

	@Override
	public void register(AttributeDefinition attribute) {
		// Attributes with a null id are still found by key and name, just not by id.
		if (attribute.getId() != null) {
			byId.put(attribute.getId(), attribute);
		}
		byKey.put(attribute.getKey(), attribute);
		// For FieldNode the name is the rule code while the key is the rule name, so byName and
		// byKey index different strings.
		byName.put(attribute.getName(), attribute);
	}
	@Override
	public final AttributeDefinition findByName(String name) {
		return byName.get(name);
	}
}
