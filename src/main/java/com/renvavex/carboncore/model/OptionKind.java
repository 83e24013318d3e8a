/*
 * Maps the five relation storage options to their stored codes and labels, and resolves codes back
 * to constants.
 */
package com.renvavex.carboncore.model;

/**
 * How a relation is stored: with its own relation code, with a relation type column, or without a type column (to-one or to-many).
 */
public enum OptionKind {
	/**
	 * name() returns these identifiers exactly as written, mixed case included.
	 */
	WithRelationCode(1, "带关系编码"),
	WithoutRelationCode(2, "不带关系编码"),
	WithRTCode(3, "带关系类型列"),
	WithoutRTCode2One(4, "无关系类型列-对一"),
	WithoutRTCode2Multi(5, "无关系类型列-对多");

	private final int code;
	private final String label;

	OptionKind(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Same as getCode: the value kept in the metadata tables.
	 */
	public int getValue() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The constant with the given code, or null when no constant has it.
	 */
	public static OptionKind fromCode(int code) {
		// fromCode(4) gives WithoutRTCode2One; getCode and getValue return the same number, and
		// unknown codes give null.
		for (OptionKind value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
