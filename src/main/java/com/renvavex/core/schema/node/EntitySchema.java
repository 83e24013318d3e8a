/*
 * Declares a definition holding attribute definitions that can be found by id, name or key;
 * FieldGroupNode keeps a separate map for each of the three.
 */
package com.renvavex.core.schema.node;

import com.renvavex.core.schema.base.Definition;

import java.util.Collection;

public interface EntitySchema extends Definition {
	
	Collection<AttributeDefinition> getAttributes();
	AttributeDefinition findById(Long id);
	AttributeDefinition findByName(String name);
	AttributeDefinition findByKey(String key);
}
