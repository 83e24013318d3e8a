/*
 * Gives each aggregate kind a stored code, a label and the lowercase SQL function word.
 */
package com.renvavex.carboncore.model;

/**
 * Aggregate kind of a statistic fact column; getFunction gives the SQL aggregate function name.
 */
public enum Kind {
	COUNT(1, "计数", "count"),
	SUM(2, "求和", "sum"),
	AVG(3, "平均", "avg"),
	MAX(4, "最大", "max"),
	MIN(5, "最小", "min");

	private final int code;
	private final String label;
	/**
	 * Lowercase, so SUM holds "sum"; no brackets or column are added here.
	 */
	private final String function;

	Kind(int code, String label, String function) {
		this.code = code;
		this.label = label;
		this.function = function;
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
	public static Kind fromCode(int code) {
		// fromCode(4) gives MAX; unknown codes give null.
		for (Kind value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}

	public String getFunction() {
		return function;
	}
}
