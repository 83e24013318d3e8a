/*
 * Maps stored structure-node kind codes to constants and labels, with fromCode resolving a stored
 * code.
 */
package com.renvavex.carboncore.model;

/**
 * Kind of a structure node: a structure, a one- or two-dimensional field group, or a field
 * (plain, enum, relation, reference, reverse reference or relation-combined).
 */
public enum FieldKind {
	FIELD(1, "字段"),
	STRUC(4, "结构"),
	GROUP1D(5, "一维字段组"),
	GROUP2D(6, "二维字段组"),
	RSTRUC(7, "关系结构"),
	ENUMFIELD(8, "枚举字段"),
	RFIELD(9, "关系字段"),
	REFFIELD(10, "引用字段"),
	RREFFIELD(11, "反向引用字段"),
	RCFIELD(12, "关系组合字段");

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
		// Codes 2 and 3 belong to no constant, so fromCode(2) and fromCode(3) return null like any
		// unknown code; fromCode(9) gives RFIELD.
		for (FieldKind value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
