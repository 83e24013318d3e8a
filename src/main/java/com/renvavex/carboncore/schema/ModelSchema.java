/*
 * Declares the model-level lists of a program schema: one List of String getter per kind of model
 * metadata, plus the program id. MetadataSchema, which implements this, returns null for any kind
 * that had no content, so callers of these getters need a null check.
 */
package com.renvavex.carboncore.schema;

import java.util.List;

public abstract interface ModelSchema {

	public abstract List<String> getEnumItems();

	public abstract List<String> getEnumItemsXGson();

	public abstract List<String> getEnumAppedItables();

	public abstract List<String> getBasicItems();

	public abstract List<String> getItemValues();

	public abstract List<String> getModelItems();

	public abstract List<String> getStatModelItems();

	public abstract List<String> getCascades();

	public abstract List<String> getEnums();

	public abstract List<String> getFiles();

	public abstract List<String> getCalculated();

	public abstract List<String> getTwoLevels();

	public abstract List<String> getReferences();

	public abstract List<String> getRelationTypes();

	public abstract List<String> getRelationGroups();

	public abstract List<String> getEnumMappings();

	public abstract List<String> getSqlStats();

	public abstract List<String> getEnAliases();

	public abstract List<String> getAppEnums();

	public abstract List<String> getCarboncoreParams();

	public abstract Long getProgramId();

	public abstract List<String> getDbIndexes();

}
