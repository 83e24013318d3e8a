/*
 * Declares a labeled definition that groups value-typed fields, as a collection and as an ordered
 * list, with links to neighbouring, parent and member groups and to related record definitions.
 */
package com.renvavex.core.schema.base;

import com.renvavex.core.record.ProRecordDefinition;

import java.util.Collection;
import java.util.List;

public interface FieldGroup extends Definition, Labeled {

	Collection<ValueTyped> getFields();

	List<ValueTyped> getFieldList();

	/**
	 * @return First ValueTyped field of current.
	 */
	ValueTyped getFirst();

	/**
	 * @return Last ValueTyped field of current.
	 */
	ValueTyped getLast();

	Long getCount();

	ProRecordDefinition getMeta();

	Collection<ProRecordDefinition> getChildren();

	Collection<FieldGroup> getMembers();

	FieldGroup getPreviousItem();

	FieldGroup getNextItem();

	ProRecordDefinition getRoot();

	Collection<ProRecordDefinition> getItems();

	FieldGroup getParent();
}
