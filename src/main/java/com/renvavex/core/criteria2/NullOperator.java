/*
 * Maps the two null-test operators to their Operator values, codes and SQL text. getCount and
 * getCode return the same code, and fromCount turns a stored count back into a constant.
 */
package com.renvavex.core.criteria2;

import com.renvavex.carbon.record.criteria.Operator;

/**
 * Operators testing an item for null, carrying no value.
 * The code is the numeric operator code (a family's base code, its variants base*100 plus an
 * index); it is also the count written into a serialized criterion.
 */
public enum NullOperator implements CriterionOperator {
	ISNULL(8, Operator.IsNull, "is null"),
	ISNOTNULL(801, Operator.IsNotNull, "is not null");

	private final int code;
	private final Operator operator;
	private final String symbol;

	NullOperator(int code, Operator operator, String symbol) {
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
	public static NullOperator fromCount(int count) {
		// For example, 801 gives ISNOTNULL. A code from another family, such as 7, gives null
		// because only this enum's values are scanned.
		for (NullOperator op : values()) {
			if (op.code == count) {
				return op;
			}
		}
		return null;
	}
}
