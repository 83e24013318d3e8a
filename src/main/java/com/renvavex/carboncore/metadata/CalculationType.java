/*
 * Maps calculation categories to their stored integer codes and labels, with a linear lookup back
 * from a code.
 */
package com.renvavex.carboncore.metadata;

/**
 * Calculation category of a model item: common item, statistic dimension or statistic fact, or
 * an item calculated when the record is saved (PRESERVE) or read (FETCH).
 */
public enum CalculationType {
	COMMON(1, "普通"),
	DIMENSION(2, "维度"),
	FACT(3, "事实"),
	PRESERVE(101, "保存计算"),
	FETCH(5, "读取计算");

	private final int code;
	private final String label;

	CalculationType(int code, String label) {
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
	public static CalculationType fromCode(int code) {
		// fromCode(5) gives FETCH and fromCode(4) gives null; the codes are distinct, so the first
		// match is the only one.
		for (CalculationType value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Same lookup as fromCode.
	 */
	public static CalculationType valueOf(int code) {
		// Overloads the compiler-made valueOf(String): valueOf(3) looks up by code and
		// valueOf("FACT") by name, and only the by-name form throws when nothing matches.
		return fromCode(code);
	}
}
