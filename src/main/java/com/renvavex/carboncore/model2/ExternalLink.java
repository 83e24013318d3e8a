package com.renvavex.carboncore.model2;

/**
 * Mutable holder for one SQL stat (one SQL-stat row). belongModel, code and sqlText are plain
 * strings, stored without checks and null until set.
 */
public final class ExternalLink {

	private String belongModel;
	private String code;
	private String sqlText;

// Getters and setters

	public final String getBelongModel() {
		return belongModel;
	}

	public final void setBelongModel(String belongModel) {
		this.belongModel = belongModel;
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getSqlText() {
		return sqlText;
	}

	public final void setSqlText(String sqlText) {
		this.sqlText = sqlText;
	}
}
