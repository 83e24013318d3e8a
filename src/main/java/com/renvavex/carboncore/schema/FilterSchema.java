package com.renvavex.carboncore.schema;

import java.util.List;

/**
 * Adds filter cells and groups to the model and structure lists.
 */
public abstract interface FilterSchema extends ModelSchema, StructureSchema {

	public abstract List<String> getCells();

	public abstract List<String> getGroups();

}
