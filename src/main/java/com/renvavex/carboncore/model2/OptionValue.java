package com.renvavex.carboncore.model2;

public final class OptionValue {

	private String code;
	private String sourceCode;
	/**
	 * Boxed, so entries may have no filter id. Sorting on it must handle null.
	 */
	private Long filterId;

// Getters and setters

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getSourceCode() {
		return sourceCode;
	}

	public final void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	public final Long getFilterId() {
		return filterId;
	}

	public final void setFilterId(Long filterId) {
		this.filterId = filterId;
	}
}
