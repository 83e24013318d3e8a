/*
 * Gives each model and model-item type its stored code and label, with lookup from a code and one
 * grouping test, isEnumType, that picks out the two multi-line groups.
 */
package com.renvavex.carboncore.model;

/**
 * Type of a model or of a model item. The first group are models (tables), the rest are items of a
 * model; the code is the value stored in the metadata tables.
 */
public enum ModelType {
	MODEL(1, "模型"),
	STAT_MODEL(501, "统计模型"),
	SQL_MODEL(3, "SQL模型"),
	QUERY_MODEL(4, "查询模型"),
	SERVICE_MODEL(5, "服务模型"),
	DOCUMENT_MODEL(6, "文档模型"),
	VALUE_ITEM(11, "值属性"),
	ENUM_ITEM(12, "枚举属性"),
	MULTI_ENUM_ITEM(13, "多选枚举属性"),
	DIMENSION_ENUM_ITEM(14, "维度枚举属性"),
	CASCADE_ENUM_ITEM(15, "级联枚举属性"),
	PREENUM_STRING_ITEM(16, "预设枚举字符串属性"),
	REFERENCE_ITEM(17, "引用属性"),
	CASCADE_REFERENCE_ITEM(18, "级联引用属性"),
	FILE_ITEM(19, "文件属性"),
	MULTI_FILE_ITEM(20, "多文件属性"),
	/**
	 * The three line groups are declared out of code order (23, 21, 22), so ordinal position says
	 * nothing about the code.
	 */
	ONE_LINE_GROUP(23, "单行属性组"),
	MULTI_LINE_GROUP(21, "多行属性组"),
	GIANT_LINE_GROUP(22, "大多行属性组"),
	BIZ_ITEM(24, "业务属性"),
	PRIMARY_ITEM(25, "主键属性");

	private final int code;
	private final String label;

	ModelType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The code as an object, for callers that put it into records or compare it with equals.
	 */
	public Integer getValue() {
		// Returned boxed, so compare results with equals: autoboxing caches only -128 to 127, and
		// two boxed 501s for STAT_MODEL need not be the same object.
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * True for the multi-line attribute groups, which, like the multi-enum items, keep their rows in a table of their
	 * own with its own key, edit time and create time columns (ColumnNames.listKeysFor).
	 */
	public boolean isEnumType() {
		return this == MULTI_LINE_GROUP || this == GIANT_LINE_GROUP;
	}

	/**
	 * The constant with the given code, or null when no constant has it.
	 */
	public static ModelType fromCode(int code) {
		// fromCode(21) gives MULTI_LINE_GROUP; codes such as 2 or 7 give null.
		for (ModelType value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
