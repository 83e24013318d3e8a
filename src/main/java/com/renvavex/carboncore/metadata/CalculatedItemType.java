/*
 * Narrows CalculationType to the two kinds a statistic model field can take, adding the column
 * class each one maps to.
 */
package com.renvavex.carboncore.metadata;

/**
 * Calculated-item type of a structure field in a statistic model: a dimension or a fact. getValue
 * is the stored code, getColClass the column class name stat views use.
 */
public enum CalculatedItemType {
	DIMENSION(2, "dimension"),
	FACT(3, "fact");

	private final int value;
	private final String colClass;

	CalculatedItemType(int value, String colClass) {
		this.value = value;
		this.colClass = colClass;
	}

	public int getValue() {
		return value;
	}

	public String getColClass() {
		return colClass;
	}

	/**
	 * The type with the given code (the code of the matching {@link CalculationType}), or null.
	 */
	public static CalculatedItemType fromCode(int value) {
		// fromCode(3) returns FACT; fromCode(1), the COMMON code, returns null because only the
		// dimension and fact codes are listed.
		for (CalculatedItemType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
