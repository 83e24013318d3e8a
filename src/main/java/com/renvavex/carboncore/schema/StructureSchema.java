/*
 * Declares the structure-level lists: base items, structure references, relation types and
 * modules, each as strings.
 */
package com.renvavex.carboncore.schema;

import java.util.List;

public abstract interface StructureSchema {

	public abstract List<String> getBaseItems();

	public abstract List<String> getStrucRefs();

	public abstract List<String> getStrucRelationTypes();

	public abstract List<String> getModules();

}
