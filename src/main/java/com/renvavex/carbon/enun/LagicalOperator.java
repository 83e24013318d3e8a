/*
 * Two logical joins, each with a code and a lower-case name; getOperator maps a boxed code back to
 * its constant.
 */
package com.renvavex.carbon.enun;

/**
 * The logical operator that joins the items of a condition group. The code is the level a
 * condition dimension stores for it.
 */
public enum LagicalOperator {
	AND(1, "and"),
	OR(2, "or");

	private final int code;
	private final String name;

	LagicalOperator(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * The operator with the given code, or null for null or an unknown code.
	 */
	public static LagicalOperator getOperator(Integer code) {
		// A null code returns null before code.intValue() would throw NullPointerException. Code 1
		// gives AND, 2 gives OR, and any other code gives null.
		if (code == null) {
			return null;
		}
		for (LagicalOperator operator : values()) {
			if (operator.code == code.intValue()) {
				return operator;
			}
		}
		return null;
	}
}
