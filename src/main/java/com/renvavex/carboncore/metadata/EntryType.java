package com.renvavex.carboncore.metadata;

/**
 * Kind of a named metadata entry: a model, a structure, a field or a relation.
 */
public enum EntryType {
	MODEL(1, "模型"),
	STRUC(2, "结构"),
	FIELD(3, "字段"),
	RELATION(4, "关系");

	private final int code;
	private final String label;

	EntryType(int code, String label) {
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
	public static EntryType fromCode(int code) {
		for (EntryType value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
