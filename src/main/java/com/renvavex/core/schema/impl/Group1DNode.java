/*
 * Field group that keeps the IndexSchema attributes registered with it in a separate set,
 * alongside the id, key and name indexes.
 */
package com.renvavex.core.schema.impl;

import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.GroupSchema;
import com.renvavex.core.schema.node.IndexSchema;
import com.renvavex.core.ref.model.AttributeRule;

import java.util.Collection;
import java.util.HashSet;

public final class Group1DNode extends FieldGroupNode implements GroupSchema {
	
	public Group1DNode(AttributeRule field) {
		super(field);
	}
	
	/**
	 * A HashSet, so two SchemaBase-based index fields with the same rule id are stored once.
	 */
	private Collection<IndexSchema> scalars = new HashSet<>();

	@Override
	public final Collection<IndexSchema> getScalars() {
		// Returns the live set, not a copy.
		return this.scalars;
	}
	
	@Override
	public final void register(AttributeDefinition attribute) {
		super.register(attribute);
		// Runs after the inherited registration, so scalars are also findable by id, key and name.
		if (attribute instanceof IndexSchema) {
			this.scalars.add((IndexSchema) attribute);
		}
	}
}
