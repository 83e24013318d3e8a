/*
 * Codes 1 to 4 select the label family of a row; fromCode scans values() and returns null for any
 * other code, so callers handle an unrecognised type themselves.
 */
package com.renvavex.core.metadata.types;

/**
 * Type code of a t_cc_metadata row: tells which label family (QueryType, ItemKind, StructType,
 * AppType) the row's label belongs to.
 */
public enum MetadataType {
	MODELITEM(1),
	FILTERINFO(2),
	STRUCELEMENT(3),
	APP(4);

	private final int code;

	MetadataType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static MetadataType fromCode(int code) {
		for (MetadataType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}
}
