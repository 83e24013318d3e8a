/*
 * getCode and getLabel return the same int, which FilterType reuses as its filter labels; fromCode
 * scans values() and returns null for codes other than 1 and 2.
 */
package com.renvavex.core.metadata.types;

/**
 * Labels of the filter metadata rows (type MetadataType.FILTERINFO).
 */
public enum ItemKind {
	CELL(1),
	GROUP(2);

	private final int code;

	ItemKind(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public int getLabel() {
		return code;
	}

	public static ItemKind fromCode(int code) {
		for (ItemKind kind : values()) {
			if (kind.code == code) {
				return kind;
			}
		}
		return null;
	}

	public static MetadataType getDefault() {
		return MetadataType.FILTERINFO;
	}
}
