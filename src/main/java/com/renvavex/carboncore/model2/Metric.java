/*
 * Plain data holder whose getters return exactly what the matching setters last stored.
 */
package com.renvavex.carboncore.model2;

import com.renvavex.carboncore.model.OptionKind;

/**
 * Mutable holder for one relation group (one relation-group row). All fields start null, and setters
 * store values without checking them.
 */
public final class Metric {

	private Long id;
	/**
	 * An OptionKind value. Nothing here requires tableName, colName or primaryColName to be set
	 * for any particular kind.
	 */
	private OptionKind storageMode;
	private String name;
	private String tableName;
	/**
	 * colName and primaryColName are separate strings. The class does not check that they differ
	 * or that either belongs to tableName.
	 */
	private String colName;
	private String primaryColName;
	private String modelCode;

// Getters and setters

	public final Long getId() {
		// Returns a boxed Long, so callers that unbox it must handle null.
		return id;
	}

	public final void setId(Long id) {
		this.id = id;
	}

	public final OptionKind getStorageMode() {
		return storageMode;
	}

	public final void setStorageMode(OptionKind storageMode) {
		this.storageMode = storageMode;
	}

	public final String getTableName() {
		return tableName;
	}

	public final void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public final String getColName() {
		return colName;
	}

	public final void setColName(String colName) {
		this.colName = colName;
	}

	public final String getPrimaryColName() {
		return primaryColName;
	}

	public final void setPrimaryColName(String primaryColName) {
		this.primaryColName = primaryColName;
	}

	public final String getModelCode() {
		return modelCode;
	}

	public final void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}
}
