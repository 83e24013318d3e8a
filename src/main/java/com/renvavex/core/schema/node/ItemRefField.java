/*
 * Attribute definition that also points to a related MetaModel structure.
 */
package com.renvavex.core.schema.node;

public interface ItemRefField extends AttributeDefinition, HasStructure {
}
