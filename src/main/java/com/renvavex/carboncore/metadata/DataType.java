/*
 * Lists the column data types a model item can have, each with its stored integer code and a
 * lowercase type word as label, and resolves a stored code back to its constant.
 */
package com.renvavex.carboncore.metadata;

/**
 * Storage (column) data type of a model item; the code is the value kept in the metadata tables.
 */
public enum DataType {
	STRING(105, "varchar"),
	INT(2, "int"),
	LONG(103, "bigint"),
	DECIMAL(4, "decimal"),
	FLOAT(5, "float"),
	DOUBLE(6, "double"),
	BOOLEAN(7, "boolean"),
	DATE(8, "date"),
	TIME(9, "time"),
	DATETIME(10, "datetime"),
	TIMESTAMP(11, "timestamp"),
	TEXT(12, "text"),
	BLOB(13, "blob"),
	PASSWORD(14, "password"),
	POINT(15, "point"),
	LINE(16, "line"),
	BOX(17, "box"),
	PATH(18, "path"),
	POLYGON(19, "polygon"),
	CIRCLE(20, "circle");

	private final int code;
	private final String label;

	DataType(int code, String label) {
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
	public static DataType fromCode(int code) {
		// Linear scan over values(), which copies the constant array on each call: fromCode(103)
		// gives LONG, fromCode(1) gives null, and callers must handle that null.
		for (DataType value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Same lookup as fromCode, for callers that hold the stored value.
	 */
	public static DataType fromValue(int value) {
		return fromCode(value);
	}
}
