/*
 * Builds a range predicate for one attribute from an optional lower bound, an optional upper bound
 * and a RangeOperator that sets whether each end is open or closed. getName picks the pair of
 * comparison operators, then writes one comparison per non-null bound, joined by and. Each bound
 * goes through bindParameter with the shared value type. The finished text is stored in the
 * inherited label field and reused on later calls.
 */
package com.renvavex.core.query.clause;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.criteria2.RangeOperator;
import com.renvavex.core.dao.model.AttributeValue;
import com.renvavex.core.query.criteria2.BaseNode;

public final class BetweenCondition extends BaseNode {

	/**
	 * Lower bound; it is written only when it is non-null.
	 */
	private Object leftValue;

	/**
	 * Upper bound; it is written only when it is non-null.
	 */
	private Object rightValue;

	// 左值或右值
	private Object displayValue;

	private RangeOperator operator;

	/**
	 * Passed with each bound to AttributeValue when the bound is bound as a parameter.
	 */
	private AttributeValueType valueType;

	public BetweenCondition(String condPrefix, String starVertexId, String endVertexId, Object leftValue, Object rightValue, AttributeValueType valueType, RangeOperator operator) {
		super(condPrefix, starVertexId, endVertexId);
		this.valueType = valueType;
		this.rightValue = rightValue;
		this.leftValue = leftValue;
		if (rightValue != null) {
			displayValue = rightValue;
		} else {
			displayValue = leftValue;
		}
		this.operator = operator;

	}

	@Override
	public String getName() {
		RangeOperator operator = this.operator;
		// The text is built only once; after that, the stored label is returned and bindParameter
		// is not called again.
		if (label == null) {

			String leftOperand = null;
			String rightOperand = null;
			StringBuilder sbBuilder = new StringBuilder();

			// An operator outside the four BETWEEN forms throws a RuntimeException before any text
			// is built or any value is bound.
			switch (operator) {
			// 闭区间
				case BETWEEN:
					leftOperand = " >= ";
					rightOperand = " <= ";
					break;
					// 两边都是开区间
				case BETWEEN_OPEN:
					leftOperand = " > ";
					rightOperand = " < ";
					break;
					// 左开 右闭
				case BETWEEN_LEFT_OPEN:
					leftOperand = " > ";
					rightOperand = " <= ";
					break;
					// 左闭右开
				case BETWEEN_RIGHT_OPEN:
					leftOperand = " >= ";
					rightOperand = " < ";
					break;

				default:
					throw new RuntimeException("BetweenQuery 不支持  operator" + operator);
			}
			String col = getLabel();

			// Example: with BETWEEN_LEFT_OPEN, left 5 and right 10, this gives label > (bound sql
			// for 5) and label <= (bound sql for 10); with left null and BETWEEN, it gives only
			// label <= (bound sql for 10).
			if (leftValue != null) {
				sbBuilder.append(col);
				sbBuilder.append(leftOperand);
				sbBuilder.append(bindParameter(new AttributeValue(leftValue, valueType)).getSql());
				// The conjunction is added only when both bounds exist, so a range with one bound
				// has no trailing and.
				if (rightValue != null) {
					sbBuilder.append(" and ");
				}
			}
			if (rightValue != null) {
				sbBuilder.append(col);
				sbBuilder.append(rightOperand);
				sbBuilder.append(bindParameter(new AttributeValue(rightValue, valueType)).getSql());
			}
			// If both bounds are null, the builder stays empty and the empty string is stored as
			// the label.
			label = sbBuilder.toString();
		}
		return label;
	}

	private String betweenSql(RangeOperator operator) {
		if (label == null) {

			String leftOperand = null;
			String rightOperand = null;
			StringBuilder sbBuilder = new StringBuilder();

			switch (operator) {
			// 闭区间
				case BETWEEN:
					leftOperand = " >= ";
					rightOperand = " <= ";
					break;
					// 两边都是开区间
				case BETWEEN_OPEN:
					leftOperand = " > ";
					rightOperand = " < ";
					break;
					// 左开 右闭
				case BETWEEN_LEFT_OPEN:
					leftOperand = " > ";
					rightOperand = " <= ";
					break;
					// 左闭右开
				case BETWEEN_RIGHT_OPEN:
					leftOperand = " >= ";
					rightOperand = " < ";
					break;

				default:
					throw new RuntimeException("BetweenQuery 不支持  operator" + operator);
			}
			String col = getLabel();

			appendBetween(sbBuilder, col, leftOperand, rightOperand);
			label = sbBuilder.toString();
		}
		return label;
	}

	private void appendBetween(StringBuilder sbBuilder, String col, String leftOperand, String rightOperand) {
		if (leftValue != null) {
			sbBuilder.append(col);
			sbBuilder.append(leftOperand);

			sbBuilder.append(bindParameter(new AttributeValue(leftValue, valueType)).getSql());

			if (rightValue != null) {
				sbBuilder.append(" and ");
			}
		}
		if (rightValue != null) {
			sbBuilder.append(col);
			sbBuilder.append(rightOperand);
			sbBuilder.append(bindParameter(new AttributeValue(rightValue, valueType)).getSql());
		}
	}

}
