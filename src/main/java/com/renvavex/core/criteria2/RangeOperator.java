/*
 * Maps the eight range operators to their Operator values, codes and SQL text. Open and closed
 * variants share the same SQL text, so only the code and the Operator tell them apart. fromCount
 * restores the constant from a stored count.
 */
package com.renvavex.core.criteria2;

import com.renvavex.carbon.record.criteria.Operator;

/**
 * Operators bounding an item by a low and a high value.
 * The code is the numeric operator code (a family's base code, its variants base*100 plus an
 * index); it is also the count written into a serialized criterion.
 */
public enum RangeOperator implements CriterionOperator {
	/**
	 * Codes 401 to 407 follow base 4 times 100 plus an index from 1 to 7.
	 */
	BETWEEN(4, Operator.Between, "between"),
	BETWEEN_OPEN(401, Operator.BetweenOpen, "between"),
	BETWEEN_LEFT_OPEN(402, Operator.BetweenLeftOpen, "between"),
	BETWEEN_RIGHT_OPEN(403, Operator.BetweenRightOpen, "between"),
	NOT_BETWEEN(404, Operator.NotBetween, "not between"),
	NOT_BETWEEN_OPEN(405, Operator.NotBetweenOpen, "not between"),
	NOT_BETWEEN_LEFT_OPEN(406, Operator.NotBetweenLeftOpen, "not between"),
	NOT_BETWEEN_RIGHT_OPEN(407, Operator.NotBetweenRightOpen, "not between");

	private final int code;
	private final Operator operator;
	private final String symbol;

	RangeOperator(int code, Operator operator, String symbol) {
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
	public static RangeOperator fromCount(int count) {
		// The first match wins, so two constants with the same code would leave the later one
		// unreachable. For example, 405 gives NOT_BETWEEN_OPEN.
		for (RangeOperator op : values()) {
			if (op.code == count) {
				return op;
			}
		}
		return null;
	}
}
