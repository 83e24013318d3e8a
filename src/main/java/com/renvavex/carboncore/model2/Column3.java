package com.renvavex.carboncore.model2;

import com.renvavex.carboncore.model.Cardinality;

/**
 * Mutable column description. Every boxed field may be null until set, and required defaults to
 * false.
 */
public final class Column3 {

	private Long columnId;
	private String columnName;
	private String columnCode;
	private String columnLabel;
	/**
	 * Null here means no length was set, not a length of zero.
	 */
	private Long maxLength;
	/**
	 * Typed as Cardinality despite the dataType name, so callers must pass that enum.
	 */
	private Cardinality dataType;
	private Long sortOrder;
	private boolean required;

// Getters and setters

	public final Long getColumnId() {
		return columnId;
	}

	public final void setColumnId(Long columnId) {
		this.columnId = columnId;
	}

	public final String getColumnName() {
		return columnName;
	}

	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public final String getColumnCode() {
		return columnCode;
	}

	public final void setColumnCode(String columnCode) {
		this.columnCode = columnCode;
	}

	public final String getColumnLabel() {
		return columnLabel;
	}

	public final void setColumnLabel(String columnLabel) {
		this.columnLabel = columnLabel;
	}

	public final Long getMaxLength() {
		return maxLength;
	}

	public final void setMaxLength(Long maxLength) {
		this.maxLength = maxLength;
	}

	public final Cardinality getDataType() {
		return dataType;
	}

	public final void setDataType(Cardinality dataType) {
		this.dataType = dataType;
	}

	public final Long getSortOrder() {
		return sortOrder;
	}

	public final void setSortOrder(Long sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final boolean isRequired() {
		return required;
	}

	public final void setRequired(boolean required) {
		this.required = required;
	}
}
