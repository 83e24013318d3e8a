package com.renvavex.carboncore.model2;

/**
 * Position is a nullable Integer, and nothing checks it for uniqueness or range.
 */
public final class Parameter {

	private String name;

	private Integer position;

	private String value;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final Integer getPosition() {
		return position;
	}

	public final void setPosition(Integer position) {
		this.position = position;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

}
