package com.renvavex.carboncore.metadata;

/**
 * Calculated-item type of a structure field in a statistic model: dimension or fact; getColClass gives the column class name used by stat views.
 */
public enum CalculatedItemType {
	DIMENSION(2, "维度", "dimension"),
	FACT(3, "事实", "fact");

	private final int code;
	private final String label;
	private final String colClass;

	CalculatedItemType(int code, String label, String colClass) {
		this.code = code;
		this.label = label;
		this.colClass = colClass;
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
	public static CalculatedItemType fromCode(int code) {
		for (CalculatedItemType value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}

	public int getValue() {
		return code;
	}

	public String getColClass() {
		return colClass;
	}
}
