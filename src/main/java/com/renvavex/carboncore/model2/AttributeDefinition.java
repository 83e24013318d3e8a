package com.renvavex.carboncore.model2;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.carboncore.model.FieldKind;

/**
 * Mutable definition of one attribute. Boxed fields start null, searchable starts false, and no
 * setter validates its input.
 */
public final class AttributeDefinition {

	private Long id;
	/**
	 * Typed as FieldKind despite the name. The symbol text is kept separately in unitSymbol.
	 */
	private FieldKind unit;
	private String code;
	/**
	 * Holds an AccessMode value, not a validation routine.
	 */
	private AccessMode validator;
	/**
	 * A null order or parent id means unset.
	 */
	private Long order;
	private Long parentId;
	/**
	 * subEnumId and length are nullable Longs too, so callers unboxing them must check for null
	 * first.
	 */
	private Long subEnumId;
	private String defaultValue;
	private String format;
	private Long sortIndex;
	private Long length;
	/**
	 * Stored as raw text; it is not compiled or checked here.
	 */
	private String pattern;
	private String prompt;
	private String unitSymbol;
	private String tooltip;
	private String label;
	private boolean searchable;
	private String dataSource;
	private String extra;
	/**
	 * This is the same enum that ValueTypeMatrix offers as candidates for each DataType.
	 */
	private AttributeValueType valueType;

// Getters and setters

	public final Long getId() {
		return id;
	}

	public final void setId(Long id) {
		this.id = id;
	}

	public final FieldKind getUnit() {
		return unit;
	}

	public final void setUnit(FieldKind unit) {
		this.unit = unit;
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final Long getOrder() {
		return order;
	}

	public final void setOrder(Long order) {
		this.order = order;
	}

	public final Long getParentId() {
		return parentId;
	}

	public final void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public final Long getSubEnumId() {
		return subEnumId;
	}

	public final void setSubEnumId(Long subEnumId) {
		this.subEnumId = subEnumId;
	}

	public final String getDefaultValue() {
		return defaultValue;
	}

	public final void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public final String getFormat() {
		return format;
	}

	public final void setFormat(String format) {
		this.format = format;
	}

	public final Long getSortIndex() {
		return sortIndex;
	}

	public final void setSortIndex(Long sortIndex) {
		this.sortIndex = sortIndex;
	}

	public final Long getLength() {
		return length;
	}

	public final void setLength(Long length) {
		this.length = length;
	}

	public final String getPattern() {
		return pattern;
	}

	public final void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public final String getPrompt() {
		return prompt;
	}

	public final void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public final String getUnitSymbol() {
		return unitSymbol;
	}

	public final void setUnitSymbol(String unitSymbol) {
		this.unitSymbol = unitSymbol;
	}

	public final String getTooltip() {
		return tooltip;
	}

	public final void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final boolean isSearchable() {
		return searchable;
	}

	public final void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public final String getDataSource() {
		return dataSource;
	}

	public final void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final AccessMode getValidator() {
		return validator;
	}

	public final void setValidator(AccessMode validator) {
		this.validator = validator;
	}

	public final AttributeValueType getValueType() {
		return valueType;
	}

	public final void setValueType(AttributeValueType valueType) {
		this.valueType = valueType;
	}
}
