/*
 * A single accessor for the value type, returned as a plain Object.
 */
package com.renvavex.core.schema.structure.base;

/**
 * Something that defines a value of a given value type; sub-types narrow the type.
 */
public interface ValueDefinition {

	Object getValueType();
}
