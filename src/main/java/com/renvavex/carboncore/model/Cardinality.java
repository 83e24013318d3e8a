/*
 * Maps the cardinality codes stored in relation rows to ONE or MANY and back.
 */
package com.renvavex.carboncore.model;

/**
 * How many targets a relation may link to one source: exactly one or many.
 */
public enum Cardinality {
	ONE(1, "一对一"),
	MANY(2, "一对多");

	private final int code;
	private final String label;

	Cardinality(int code, String label) {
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
	public static Cardinality fromCode(int code) {
		// fromCode(2) gives MANY; any code other than 1 or 2 gives null.
		for (Cardinality value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}

	/**
	 * The code as stored in relation rows (same as getCode).
	 */
	public int getValue() {
		// Kept beside getCode so that both accessor names read the same code.
		return code;
	}
}
