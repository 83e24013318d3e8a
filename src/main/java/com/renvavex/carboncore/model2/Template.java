package com.renvavex.carboncore.model2;

import com.valnoza.aftersale.rule.ValueRecord;

import java.util.List;

/**
 * Aggregate of many lists. Only version is set by the constructor, so every list stays null until
 * its setter is called.
 */
public final class Template {

	/**
	 * Field names do not always match element types: tags holds Parameter, filters holds Tag and
	 * bindings holds NodeInfo. Go by the type.
	 */
	private List<ConfigEntry> sections;
	private List<ValueRecord> externalBlocks;
	private List<Range> groups;
	private List<Detail> links;
	private List<Definition> notes;
	private List<FormField> formFields;
	private List<OptionValue> options;
	private List<Parameter> tags;
	private List<Mapping> rules;
	private List<Flags> scripts;
	private List<CalculatedItem> properties;
	private List<FileRecord> records;
	private List<RelationType> columns;
	private List<Metric> metrics;
	private List<Tag> filters;
	private List<ExternalLink> references;
	private List<Binding> conditions;
	private List<NodeInfo> bindings;
	/**
	 * Boxed Long, so a template can exist without a version.
	 */
	private Long version;
	private List<Option> badges;

	/**
	 * Accepts a null version and stores it as given.
	 */
	public Template(Long version) {
		this.version = version;
	}

// Getters and setters

	public final List<ConfigEntry> getSections() {
		// Like every accessor here, this returns the stored list itself, and setters keep the
		// caller's list. Changes on either side show up in this object.
		return sections;
	}

	public final void setSections(List<ConfigEntry> sections) {
		this.sections = sections;
	}

	public final List<ValueRecord> getExternalBlocks() {
		return externalBlocks;
	}

	public final void setExternalBlocks(List<ValueRecord> externalBlocks) {
		this.externalBlocks = externalBlocks;
	}

	public final List<Range> getGroups() {
		return groups;
	}

	public final void setGroups(List<Range> groups) {
		this.groups = groups;
	}

	public final List<Detail> getLinks() {
		return links;
	}

	public final void setLinks(List<Detail> links) {
		this.links = links;
	}

	public final List<Definition> getNotes() {
		return notes;
	}

	public final void setNotes(List<Definition> notes) {
		this.notes = notes;
	}

	public final List<FormField> getFormFields() {
		return formFields;
	}

	public final void setFormFields(List<FormField> formFields) {
		this.formFields = formFields;
	}

	public final List<OptionValue> getOptions() {
		return options;
	}

	public final void setOptions(List<OptionValue> options) {
		this.options = options;
	}

	public final List<Parameter> getTags() {
		return tags;
	}

	public final void setTags(List<Parameter> tags) {
		this.tags = tags;
	}

	public final List<Mapping> getRules() {
		return rules;
	}

	public final void setRules(List<Mapping> rules) {
		this.rules = rules;
	}

	public final List<Flags> getScripts() {
		return scripts;
	}

	public final void setScripts(List<Flags> scripts) {
		this.scripts = scripts;
	}

	public final List<CalculatedItem> getProperties() {
		return properties;
	}

	public final void setProperties(List<CalculatedItem> properties) {
		this.properties = properties;
	}

	public final List<FileRecord> getRecords() {
		return records;
	}

	public final void setRecords(List<FileRecord> records) {
		this.records = records;
	}

	public final List<RelationType> getColumns() {
		return columns;
	}

	public final void setColumns(List<RelationType> columns) {
		this.columns = columns;
	}

	public final List<Metric> getMetrics() {
		return metrics;
	}

	public final void setMetrics(List<Metric> metrics) {
		this.metrics = metrics;
	}

	public final List<Tag> getFilters() {
		return filters;
	}

	public final void setFilters(List<Tag> filters) {
		this.filters = filters;
	}

	public final List<ExternalLink> getReferences() {
		return references;
	}

	public final void setReferences(List<ExternalLink> references) {
		this.references = references;
	}

	public final List<Binding> getConditions() {
		return conditions;
	}

	public final void setConditions(List<Binding> conditions) {
		this.conditions = conditions;
	}

	public final List<NodeInfo> getBindings() {
		return bindings;
	}

	public final void setBindings(List<NodeInfo> bindings) {
		this.bindings = bindings;
	}

	public final Long getVersion() {
		return version;
	}

	public final void setVersion(Long version) {
		this.version = version;
	}

	public final List<Option> getBadges() {
		return badges;
	}

	public final void setBadges(List<Option> badges) {
		this.badges = badges;
	}
}
