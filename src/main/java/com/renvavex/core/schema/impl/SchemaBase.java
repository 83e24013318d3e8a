/*
 * Base for schema nodes that wraps one AttributeRule and answers the Definition getters by reading
 * the rule on each call.
 */
package com.renvavex.core.schema.impl;

import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.schema.base.Definition;
import com.renvavex.core.ref.model.AttributeRule;

public class SchemaBase implements Definition {
	
	public SchemaBase(final AttributeRule field) {
		this.source = field;
	}
	
	/**
	 * Subclasses read rule values such as code, sub-enum id and related id straight from here.
	 */
	protected final AttributeRule source;
	
	@Override
	public final Long getId() {
		return source.getId();
	}
	@Override
	public final Long getParentId() {
		return source.getParentId();
	}
	@Override
	public final Long getOrder() {
		return source.getOrder();
	}
	@Override
	public final String getKey() {
		return source.getName();
	}
	@Override
	public final AccessMode getAccess() {
		return source.getAccess();
	}
	
	/**
	 * Only the rule id counts, so nodes of different subclasses built on the same rule are equal;
	 * hashCode and equals need a non-null id on this node, since it is dereferenced.
	 */
	@Override
	public int hashCode() {
		return source.getId().hashCode();
	}
	@Override
	public boolean equals(final Object obj) {
		if (null == obj) {
			return false;
		}
		if (obj instanceof SchemaBase) {
			if (source.getId().equals(((SchemaBase)obj).source.getId())) {
				return true;
			}
		}
		return false;
	}
}
