/*
 * Immutable-looking snapshot of a rule's id, parent id, name, access mode and sort order that
 * answers the Definition getters from its own fields.
 */
package com.renvavex.core.schema.base;

import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.ref.model.AttributeRule;

public final class DefinitionRecord implements Definition {
	
	/**
	 * Copies the rule's values once, so later changes to the rule are not seen here; the rule's
	 * name becomes the key.
	 */
	private DefinitionRecord(final AttributeRule field) {
		this.id = field.getId();
		this.parentId = field.getParentId();
		this.key = field.getName();
		this.access = field.getAccess();
		this.order = field.getOrder();
	}
	
	/**
	 * Public and non-final, so any code may reassign them, and the getters then return the new
	 * values.
	 */
	public Long order;
	public Long id;
	public Long parentId;
	public String key;
	public AccessMode access;
	
	@Override
	public final Long getId() {
		return id;
	}
	@Override
	public final Long getParentId() {
		return parentId;
	}
	@Override
	public final Long getOrder() {
		return order;
	}
	@Override
	public final String getKey() {
		return key;
	}
	@Override
	public final AccessMode getAccess() {
		return access;
	}
}
