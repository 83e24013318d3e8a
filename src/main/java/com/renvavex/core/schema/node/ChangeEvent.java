/*
 * Combines a junction provider, an entity schema and a named model in one type, as Group2DNode
 * implements.
 */
package com.renvavex.core.schema.node;

import com.renvavex.core.criteria5.JunctionProvider;

public interface ChangeEvent extends JunctionProvider, EntitySchema, NamedModel {
}
