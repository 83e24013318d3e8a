package com.renvavex.carboncore.model;

/**
 * Kind of a structure attribute: a plain field, a group of fields or a relation.
 */
public enum FieldKind {
	FIELD(1, "字段"),
	GROUP(2, "字段组"),
	RELATION(3, "关系");

	private final int code;
	private final String label;

	FieldKind(int code, String label) {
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
	public static FieldKind fromCode(int code) {
		for (FieldKind value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
