package com.renvavex.carboncore.model2;

public final class OptionValue {

	private String key;
	private String value;
	/**
	 * Boxed, so entries may have no order. Sorting on it must handle null.
	 */
	private Long order;

// Getters and setters

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final Long getOrder() {
		return order;
	}

	public final void setOrder(Long order) {
		this.order = order;
	}
}
