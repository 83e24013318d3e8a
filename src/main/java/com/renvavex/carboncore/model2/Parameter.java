package com.renvavex.carboncore.model2;

/**
 * One cascade level (one cascade row: code, level, sub code). The level is a nullable Integer, and
 * nothing checks it for uniqueness or range.
 */
public final class Parameter {

	private String code;

	private Integer level;

	private String subCode;

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final Integer getLevel() {
		return level;
	}

	public final void setLevel(Integer level) {
		this.level = level;
	}

	public final String getSubCode() {
		return subCode;
	}

	public final void setSubCode(String subCode) {
		this.subCode = subCode;
	}

}
