/*
 * Structure labels 1 to 4. StructureType wraps these constants, and StrucLookupGroup repeats the
 * same codes. getCode and getLabel agree, and fromCode returns null for any unlisted code.
 */
package com.renvavex.core.metadata.types;

/**
 * Labels of the structure metadata rows (type MetadataType.STRUCELEMENT).
 */
public enum StructType {
	BASE(1),
	RELATIONTYPE(2),
	MODULE(3),
	STRUCREFSTRUC(4);

	private final int code;

	StructType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public int getLabel() {
		return code;
	}

	public static StructType fromCode(int code) {
		for (StructType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}

	public static MetadataType getDefault() {
		return MetadataType.STRUCELEMENT;
	}
}
