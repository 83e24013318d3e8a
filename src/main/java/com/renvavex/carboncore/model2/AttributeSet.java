package com.renvavex.carboncore.model2;

import com.valnoza.aftersale.rule.IdRange;

import java.util.List;

/**
 * Groups four independent lists. Nothing here links an AttributeDefinition to its IdPair or
 * IdRange entries by position or key.
 */
public final class AttributeSet {

	/**
	 * All four lists start null and are stored and returned by reference.
	 */
	private List<AttributeDefinition> attributeDefinitions;
	private List<IdPair> attributes;
	private List<IdRange> validators;
	private List<ConfigItem> items;

// Getters and setters

	public final List<AttributeDefinition> getAttributeDefinitions() {
		return attributeDefinitions;
	}

	public final void setAttributeDefinitions(List<AttributeDefinition> attributeDefinitions) {
		this.attributeDefinitions = attributeDefinitions;
	}

	public final List<IdPair> getAttributes() {
		return attributes;
	}

	public final void setAttributes(List<IdPair> attributes) {
		this.attributes = attributes;
	}

	public final List<IdRange> getValidators() {
		return validators;
	}

	public final void setValidators(List<IdRange> validators) {
		this.validators = validators;
	}

	public final List<ConfigItem> getItems() {
		return items;
	}

	public final void setItems(List<ConfigItem> items) {
		this.items = items;
	}
}
