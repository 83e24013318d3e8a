/*
 * Declares a MetaModel that is built up by adding entity schemas and child nodes.
 */
package com.renvavex.core.schema.node;

public interface SchemaModel extends MetaModel {
	
	void add(EntitySchema entity);
	void add(ChildNode child);
}
