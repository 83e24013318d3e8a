/*
 * Two-way mapping between a persistence code and its constant, with fromCode reading a stored code
 * back.
 */
package com.renvavex.carboncore.metadata;

/**
 * Where the value of a model item is kept: persisted in its column or only computed.
 */
public enum FormatKind {
	PERSISTENT(1, "持久化"),
	TRANSIENT(2, "非持久化");

	private final int code;
	private final String label;

	FormatKind(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The constant with the given code, or null when no constant has it.
	 */
	public static FormatKind fromCode(int code) {
		// fromCode(2) gives TRANSIENT; any code other than 1 or 2 gives null.
		for (FormatKind value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
