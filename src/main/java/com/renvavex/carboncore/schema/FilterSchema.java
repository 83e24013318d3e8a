package com.renvavex.carboncore.schema;

import java.util.List;

/**
 * Filter cells and groups; ProgramSchema joins them with the model and structure lists.
 */
public abstract interface FilterSchema {

	public abstract List<String> getCells();

	public abstract List<String> getGroups();

}
