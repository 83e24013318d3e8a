package com.renvavex.carboncore.metadata;

/**
 * Which record items a record-ops conversion reads: PRESERVE the kept items, FETCH all items.
 */
public enum OpsKind {
	PRESERVE(1, "保留"),
	FETCH(2, "全部");

	private final int code;
	private final String label;

	OpsKind(int code, String label) {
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
	public static OpsKind fromCode(int code) {
		for (OpsKind value : values()) {
			if (value.code == code) {
				return value;
			}
		}
		return null;
	}
}
