/*
 * Bundles one program's configuration as named lists. Several of the element types are the row
 * holders of this package: FormField, OptionValue, FileRecord, Metric and ExternalLink. Each
 * setter stores the caller's list reference, not a copy, so later changes to that list show
 * through the getter. Each getter hands out the same list object the holder keeps.
 */
package com.renvavex.carboncore.model2;

import com.valnoza.aftersale.rule.ValueRecord;

import java.util.List;

/**
 * Aggregate of many lists. Only programId is set by the constructor, so every list stays null until
 * its setter is called.
 */
public final class Template {

	/**
	 * enumItems, enumItemsXGson, enumAppedItables, enums, enumMappings and appEnums are separate
	 * lists with distinct element types, and no method here keeps them in step.
	 */
	private List<ConfigEntry> enumItems;
	private List<ValueRecord> enumItemsXGson;
	private List<Range> enumAppedItables;
	private List<Detail> basicItems;
	private List<Definition> itemValues;
	/**
	 * modelItems holds FormField rows and statModelItems holds OptionValue rows. The two lists are
	 * independent, and nothing here matches entries across them.
	 */
	private List<FormField> modelItems;
	private List<OptionValue> statModelItems;
	private List<Parameter> cascades;
	private List<Mapping> enums;
	private List<Flags> files;
	private List<CalculatedItem> calculated;
	/**
	 * references, relationGroups and sqlStats hold FileRecord, Metric and ExternalLink rows
	 * respectively.
	 */
	private List<FileRecord> references;
	private List<RelationType> relationTypes;
	private List<Metric> relationGroups;
	private List<Tag> enumMappings;
	private List<ExternalLink> sqlStats;
	private List<Binding> enAliases;
	private List<NodeInfo> appEnums;
	/**
	 * Boxed Long, so a template can exist without a program id.
	 */
	private Long programId;
	private List<Option> dbIndexes;

	/**
	 * Accepts a null program id and stores it as given.
	 */
	public Template(Long programId) {
		// As the only constructor, it removes Java's default no-argument one, so every Template
		// must be created with an explicit program id argument, even if that argument is null.
		this.programId = programId;
	}

// Getters and setters

	public final List<ConfigEntry> getEnumItems() {
		// Like every list getter here, this may return null, so a caller that iterates without a
		// check would throw NullPointerException.
		return enumItems;
	}

	public final void setEnumItems(List<ConfigEntry> enumItems) {
		this.enumItems = enumItems;
	}

	public final List<ValueRecord> getEnumItemsXGson() {
		return enumItemsXGson;
	}

	public final void setEnumItemsXGson(List<ValueRecord> enumItemsXGson) {
		this.enumItemsXGson = enumItemsXGson;
	}

	public final List<Range> getEnumAppedItables() {
		return enumAppedItables;
	}

	public final void setEnumAppedItables(List<Range> enumAppedItables) {
		this.enumAppedItables = enumAppedItables;
	}

	public final List<Detail> getBasicItems() {
		return basicItems;
	}

	public final void setBasicItems(List<Detail> basicItems) {
		this.basicItems = basicItems;
	}

	public final List<Definition> getItemValues() {
		return itemValues;
	}

	public final void setItemValues(List<Definition> itemValues) {
		this.itemValues = itemValues;
	}

	public final List<FormField> getModelItems() {
		return modelItems;
	}

	/**
	 * Stores the list as passed, so a null argument puts modelItems back to the unset state.
	 */
	public final void setModelItems(List<FormField> modelItems) {
		this.modelItems = modelItems;
	}

	public final List<OptionValue> getStatModelItems() {
		return statModelItems;
	}

	public final void setStatModelItems(List<OptionValue> statModelItems) {
		this.statModelItems = statModelItems;
	}

	public final List<Parameter> getCascades() {
		return cascades;
	}

	public final void setCascades(List<Parameter> cascades) {
		this.cascades = cascades;
	}

	public final List<Mapping> getEnums() {
		return enums;
	}

	public final void setEnums(List<Mapping> enums) {
		this.enums = enums;
	}

	public final List<Flags> getFiles() {
		return files;
	}

	public final void setFiles(List<Flags> files) {
		this.files = files;
	}

	public final List<CalculatedItem> getCalculated() {
		return calculated;
	}

	public final void setCalculated(List<CalculatedItem> calculated) {
		this.calculated = calculated;
	}

	public final List<FileRecord> getReferences() {
		return references;
	}

	public final void setReferences(List<FileRecord> references) {
		this.references = references;
	}

	public final List<RelationType> getRelationTypes() {
		return relationTypes;
	}

	public final void setRelationTypes(List<RelationType> relationTypes) {
		this.relationTypes = relationTypes;
	}

	public final List<Metric> getRelationGroups() {
		return relationGroups;
	}

	public final void setRelationGroups(List<Metric> relationGroups) {
		this.relationGroups = relationGroups;
	}

	public final List<Tag> getEnumMappings() {
		return enumMappings;
	}

	public final void setEnumMappings(List<Tag> enumMappings) {
		this.enumMappings = enumMappings;
	}

	public final List<ExternalLink> getSqlStats() {
		return sqlStats;
	}

	public final void setSqlStats(List<ExternalLink> sqlStats) {
		this.sqlStats = sqlStats;
	}

	public final List<Binding> getEnAliases() {
		return enAliases;
	}

	public final void setEnAliases(List<Binding> enAliases) {
		this.enAliases = enAliases;
	}

	public final List<NodeInfo> getAppEnums() {
		return appEnums;
	}

	public final void setAppEnums(List<NodeInfo> appEnums) {
		this.appEnums = appEnums;
	}

	public final Long getProgramId() {
		return programId;
	}

	/**
	 * The id can be replaced after construction, so programId is not fixed for the life of the
	 * template.
	 */
	public final void setProgramId(Long programId) {
		this.programId = programId;
	}

	public final List<Option> getDbIndexes() {
		return dbIndexes;
	}

	public final void setDbIndexes(List<Option> dbIndexes) {
		this.dbIndexes = dbIndexes;
	}
}
