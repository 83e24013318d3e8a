/*
 * Declares one accessor pointing to a related MetaModel structure.
 */
package com.renvavex.core.schema.node;

public interface HasStructure {

	MetaModel getStructure();
}
