/*
 * Maps app metadata labels 1 and 2 to constants. getCode and getLabel return the same int,
 * fromCode reverses it by scanning values() and gives null for other codes, and getMetadataType
 * delegates to getDefault.
 */
package com.renvavex.core.metadata.types;

/**
 * Labels of the application metadata rows (type MetadataType.APP): app enums and carboncore
 * parameters.
 */
public enum AppType {
	APPENUM(1),
	CARBONCOREPARAMS(2);

	private final int code;

	AppType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public int getLabel() {
		return code;
	}

	public static AppType fromCode(int code) {
		for (AppType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}

	public static MetadataType getDefault() {
		return MetadataType.APP;
	}

	public static MetadataType getMetadataType() {
		return getDefault();
	}
}
