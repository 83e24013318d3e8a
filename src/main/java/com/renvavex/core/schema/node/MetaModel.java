/*
 * Declares a structure model: a named group schema that supplies a junction and holds members,
 * entries and child structures, with lookups by name and id. RefStrucNode answers most of these by
 * delegating to a related MetaModel.
 */
package com.renvavex.core.schema.node;

import com.renvavex.core.criteria5.JunctionProvider;

import java.util.Collection;

public interface MetaModel extends JunctionProvider, GroupSchema, NamedModel {

	Collection<ChangeEvent> getMembers();
	
	Collection<GroupSchema> getEntries();

	ChangeEvent findMemberByName(String name);
	ChangeEvent findMemberById(Long id);
	ChildNode findEntryByName(String name);
	ChildNode findEntryById(Long id);
	ChildNode findEntryByKey(Long id);
	
	Collection<ChildNode> getEntryList();
	
	String getTitle();
	
	Collection<MetaModel> getChildStructures();
	
    void setChildren(Collection<MetaModel> children);
	
	/**
	 * Defaults to the plain name, so an implementation that wants a separate display name must
	 * override this.
	 */
	default String getDisplayName() {
		return getName();
	}

	/**
	 * The code of the model the structure is built on, which is the structure's name.
	 */
	default String getModelCode() {
		return getName();
	}
}
