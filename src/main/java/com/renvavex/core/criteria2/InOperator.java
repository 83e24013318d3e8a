/*
 * Maps the two collection-membership operators to their Operator values, numeric codes and SQL
 * text. fromCount reverses the mapping by scanning values() for a matching code, so each code must
 * stay unique across the constants.
 */
package com.renvavex.core.criteria2;

import com.renvavex.carbon.record.criteria.Operator;

/**
 * Operators matching an item against a collection of values.
 * The code is the numeric operator code (a family's base code, its variants base*100 plus an
 * index); it is also the count written into a serialized criterion.
 */
public enum InOperator implements CriterionOperator {
	INCLUDES(7, Operator.Includes, "in"),
	EXCLUDES(701, Operator.Excludes, "not in");

	private final int code;
	private final Operator operator;
	private final String symbol;

	InOperator(int code, Operator operator, String symbol) {
		this.code = code;
		this.operator = operator;
		this.symbol = symbol;
	}

	public int getCode() {
		return code;
	}

	@Override
	public int getCount() {
		return code;
	}

	@Override
	public Operator getOperator() {
		return operator;
	}

	/**
	 * The SQL operator text this operator puts after the column.
	 */
	@Override
	public String getColumn() {
		return symbol;
	}

	/** An unknown count gives null. */
	public static InOperator fromCount(int count) {
		// Linear scan over the two constants. For example, 701 gives EXCLUDES, while 70 or 0 gives
		// null.
		for (InOperator op : values()) {
			if (op.code == count) {
				return op;
			}
		}
		return null;
	}
}
