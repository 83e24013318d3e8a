/*
 * An entity schema whose attributes are added through register.
 */
package com.renvavex.core.schema.node;

public interface EntityRegistry extends EntitySchema {
	
	void register(AttributeDefinition attribute);
}
