/*
 * Maps comparison operators to numeric codes, to the library's Operator and to the SQL text placed
 * after a column, and finds an operator from its code.
 */
package com.renvavex.core.criteria2;

import com.renvavex.carbon.record.criteria.Operator;

/**
 * Operators comparing an item with a single value.
 * The code is the numeric operator code (a family's base code, its variants base*100 plus an
 * index); it is also the count written into a serialized criterion.
 */
public enum CompareOperator implements CriterionOperator {
	/**
	 * E.g. the like family has base 3 and variants 301 to 305; EQUAL is 1 and INEQUAL 101.
	 */
	EQUAL(1, Operator.Equal, "="),
	INEQUAL(101, Operator.Inequal, "!="),
	LIKE(3, Operator.Like, "like"),
	/**
	 * Several constants share one symbol, so the pattern's side must be told apart by the
	 * Operator, not by the SQL text.
	 */
	LIKE_RIGHT(301, Operator.LikeRight, "like"),
	LIKE_LEFT(302, Operator.LikeLeft, "like"),
	UNLIKE(303, Operator.Unlike, "not like"),
	UNLIKE_RIGHT(304, Operator.UnlikeRight, "not like"),
	UNLIKE_LEFT(305, Operator.UnlikeLeft, "not like"),
	LESSER(5, Operator.Lesser, "<"),
	LESSEROREQUAL(501, Operator.LesserOrEqual, "<="),
	GREATER(6, Operator.Greater, ">"),
	GREATEROREQUAL(601, Operator.GreaterOrEqual, ">=");

	private final int code;
	private final Operator operator;
	private final String symbol;

	CompareOperator(int code, Operator operator, String symbol) {
		this.code = code;
		this.operator = operator;
		this.symbol = symbol;
	}

	public int getCode() {
		return code;
	}

	@Override
	public int getCount() {
		// Same value as getCode.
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
	public static CompareOperator fromCount(int count) {
		// Linear scan over the constants; codes are unique, so the first match is the only one.
		for (CompareOperator op : values()) {
			if (op.code == count) {
				return op;
			}
		}
		return null;
	}
}
