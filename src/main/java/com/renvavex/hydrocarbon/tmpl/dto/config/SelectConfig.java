/*
 * Base settings for list-style templates: button names, columns, query criteria, a primary column
 * and criterion, default criterion values and a default page size. It also carries working data
 * such as relation conditions, hidden fields, loaded ids, a field map and a module name. Every
 * field marked @JSONField(serialize = false) is left out of fastjson output. Among the fields
 * declared here, only buttons, columns, criterias, primaryColumn, primaryCriteria,
 * defaultCriteriaValue and defaultPageSize reach JSON. Accessors pass references straight through
 * without copying or validation. LtmplConfig overrides getButtons to filter this list, and
 * StatViewConfig builds on the same fields.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.bond.relation2.MetaTitledSort;
import com.renvavex.hydrocarbon.tmpl.dto.TmplBase;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectConfig extends TmplBase {
	private List<String> buttons; // 按钮

	private List<ColumnConfig> columns; // 列
	private List<CriteriaConfig> criterias; // 查询条件
	private ColumnConfig primaryColumn; // 主字段
	private CriteriaConfig primaryCriteria; // 主字段查询条件

	/**
	 * This field is excluded from JSON like the block below, even though it sits above the comment
	 * that marks that block.
	 */
	@JSONField(serialize = false)
	private MetaTitledSort sortMStrucFieldId; //排序字段

	//以下不序列化
	@JSONField(serialize = false)
	private List<RelationCondition> criteriaTmpls;       //查询过滤条件
	@JSONField(serialize = false)
	private List<RelationCondition> hiddenCriteriaTmpls; //隐藏的查询过滤条件
	/**
	 * Kept out of JSON like the two condition lists above it, so it exists only on the in-memory
	 * object.
	 */
	@JSONField(serialize = false)
	private List<RelationCondition> underCriteriaTmpls;

	@JSONField(serialize = false)
	private List<FieldConfig> hiddenFieldConfigs; //隐藏字段
	/**
	 * As a Set, this field holds each id at most once, whatever order or repetition the caller
	 * supplies.
	 */
	@JSONField(serialize = false)
	private Set<Long> loadRstructIds;


	/**
	 * 忽略查询上下文
	 */
	@JSONField(serialize = false)
	private boolean ignoreQueryContext = false;

	/**
	 * 查询条件默认值
	 */
	private Map<String,String> defaultCriteriaValue;

	/**
	 * Maps a string key to a group of field configurations, and is excluded from JSON output.
	 */
	@JSONField(serialize = false)
	private Map<String, Collection<FieldConfig>> relationFieldMap;

	/**
	 * 模块
	 */
	@JSONField(serialize = false)
	private String moduleName;
	
	/**
	 * This field is a boxed Integer starting at 10. setDefaultPageSize accepts null, so callers
	 * reading it must allow for a null page size.
	 */
	private Integer defaultPageSize = 10; // 默认页大小

	public Integer getDefaultPageSize() {
		return defaultPageSize;
	}

	public void setDefaultPageSize(Integer defaultPageSize) {
		this.defaultPageSize = defaultPageSize;
	}

	/**
	 * Returns the stored list itself, which may be null. Subclasses may filter it, as LtmplConfig
	 * does when a delete action is set.
	 */
	public List<String> getButtons() {
		return buttons;
	}

	public void setButtons(List<String> buttons) {
		this.buttons = buttons;
	}

	public List<ColumnConfig> getColumns() {
		return columns;
	}

	public void setColumns(List<ColumnConfig> columns) {
		this.columns = columns;
	}

	public List<CriteriaConfig> getCriterias() {
		return criterias;
	}

	public void setCriterias(List<CriteriaConfig> criterias) {
		this.criterias = criterias;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public MetaTitledSort getSortMStrucFieldId() {
		return sortMStrucFieldId;
	}

	public void setSortMStrucFieldId(MetaTitledSort sortMStrucFieldId) {
		this.sortMStrucFieldId = sortMStrucFieldId;
	}

	public List<RelationCondition> getCriteriaTmpls() {
		return criteriaTmpls;
	}

	public void setCriteriaTmpls(List<RelationCondition> criteriaTmpls) {
		this.criteriaTmpls = criteriaTmpls;
	}

	public List<RelationCondition> getHiddenCriteriaTmpls() {
		return hiddenCriteriaTmpls;
	}

	public void setHiddenCriteriaTmpls(List<RelationCondition> hiddenCriteriaTmpls) {
		this.hiddenCriteriaTmpls = hiddenCriteriaTmpls;
	}

	public List<FieldConfig> getHiddenFieldConfigs() {
		return hiddenFieldConfigs;
	}

	public void setHiddenFieldConfigs(List<FieldConfig> hiddenFieldConfigs) {
		this.hiddenFieldConfigs = hiddenFieldConfigs;
	}

	public Set<Long> getLoadRstructIds() {
		return loadRstructIds;
	}

	public void setLoadRstructIds(Set<Long> loadRstructIds) {
		this.loadRstructIds = loadRstructIds;
	}

	public Map<String, Collection<FieldConfig>> getRelationFieldMap() {
		return relationFieldMap;
	}

	public void setRelationFieldMap(Map<String, Collection<FieldConfig>> relationFieldMap) {
		this.relationFieldMap = relationFieldMap;
	}

	public Map<String, String> getDefaultCriteriaValue() {
		return defaultCriteriaValue;
	}

	public void setDefaultCriteriaValue(Map<String, String> defaultCriteriaValue) {
		this.defaultCriteriaValue = defaultCriteriaValue;
	}

	public List<RelationCondition> getUnderCriteriaTmpls() {
		return underCriteriaTmpls;
	}

	public void setUnderCriteriaTmpls(List<RelationCondition> underCriteriaTmpls) {
		this.underCriteriaTmpls = underCriteriaTmpls;
	}

	public ColumnConfig getPrimaryColumn() {
		return primaryColumn;
	}

	public void setPrimaryColumn(ColumnConfig primaryColumn) {
		this.primaryColumn = primaryColumn;
	}

	public CriteriaConfig getPrimaryCriteria() {
		return primaryCriteria;
	}

	public void setPrimaryCriteria(CriteriaConfig primaryCriteria) {
		this.primaryCriteria = primaryCriteria;
	}

	/**
	 * Returns false unless setIgnoreQueryContext(true) was called, because the field starts as
	 * false.
	 */
	public boolean isIgnoreQueryContext() {
		return ignoreQueryContext;
	}

	public void setIgnoreQueryContext(boolean ignoreQueryContext) {
		this.ignoreQueryContext = ignoreQueryContext;
	}
}
