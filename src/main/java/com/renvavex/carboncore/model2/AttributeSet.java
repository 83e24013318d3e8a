package com.renvavex.carboncore.model2;

import com.valnoza.aftersale.rule.IdRange;

import java.util.List;

/**
 * Groups the four lists of the structure section: structure nodes, structure refs, structure
 * relation types and modules. Nothing here links an AttributeDefinition to its IdPair or IdRange
 * entries by position or key.
 */
public final class AttributeSet {

	/**
	 * All four lists start null and are stored and returned by reference.
	 */
	private List<AttributeDefinition> attributeDefinitions;
	private List<IdPair> strucRefs;
	private List<IdRange> strucRelationTypes;
	private List<ConfigItem> modules;

// Getters and setters

	public final List<AttributeDefinition> getAttributeDefinitions() {
		return attributeDefinitions;
	}

	public final void setAttributeDefinitions(List<AttributeDefinition> attributeDefinitions) {
		this.attributeDefinitions = attributeDefinitions;
	}

	public final List<IdPair> getStrucRefs() {
		return strucRefs;
	}

	public final void setStrucRefs(List<IdPair> strucRefs) {
		this.strucRefs = strucRefs;
	}

	public final List<IdRange> getStrucRelationTypes() {
		return strucRelationTypes;
	}

	public final void setStrucRelationTypes(List<IdRange> strucRelationTypes) {
		this.strucRelationTypes = strucRelationTypes;
	}

	public final List<ConfigItem> getModules() {
		return modules;
	}

	public final void setModules(List<ConfigItem> modules) {
		this.modules = modules;
	}
}
