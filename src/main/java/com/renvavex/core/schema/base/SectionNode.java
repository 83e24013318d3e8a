/*
 * Extends FieldGroup with a caption header, previous and next section links, an aliased summary
 * and its enclosing SectionEntry, keeping FieldGroup's signatures for children, members and items.
 */
package com.renvavex.core.schema.base;

import com.renvavex.core.record.ProRecordDefinition;

import java.util.Collection;

public interface SectionNode extends FieldGroup, Labeled {
	
	Captioned getHeader();
	
	@Override
	Collection<ProRecordDefinition> getChildren();
	
	@Override
	Collection<FieldGroup> getMembers();
	
	SectionNode getPrevious();
	SectionNode getNext();
	
	Aliased getSummary();

	@Override
	Collection<ProRecordDefinition> getItems();
	
	SectionEntry getSection();
}
