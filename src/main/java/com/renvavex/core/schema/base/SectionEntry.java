/*
 * Redeclares six SectionNode accessors with unchanged signatures, so a SectionEntry offers what a
 * SectionNode does.
 */
package com.renvavex.core.schema.base;

import com.renvavex.core.record.ProRecordDefinition;

import java.util.Collection;

public interface SectionEntry extends SectionNode {
	
	@Override
	Collection<FieldGroup> getMembers();

	@Override
	SectionNode getPrevious();
	@Override
	SectionNode getNext();
	@Override
	Aliased getSummary();

	@Override
	Collection<ProRecordDefinition> getItems();
	
	@Override
	SectionEntry getSection();
}
