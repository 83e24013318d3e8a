/*
 * Maps index kinds to the integer codes that IndexEntry.type holds, and back again through
 * fromCode.
 */
package com.renvavex.carboncore.metadata;

/**
 * Kind of a column index of a model: plain index, unique index, or natural key.
 */
public enum IndexType {
	INDEX(1, "index"),
	UNIQUE(2, "unique"),
	NATURALKEY(3, "naturalkey");

	private final int code;
	private final String label;

	IndexType(int code, String label) {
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
	public static IndexType fromCode(int code) {
		// fromCode(3) gives NATURALKEY; zero, negative or unknown codes give null rather than an
		// exception.
		for (IndexType value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
