/*
 * Builds a null test for one attribute from a NullOperator. For STRING attributes an empty string
 * counts as null. ISNULL becomes ( label is null || label='' ) and ISNOTNULL becomes ( label is
 * not null && label!='' ). Other types get a plain is null or is not null. No parameters are
 * bound, and the text is stored in label after the first call.
 */
package com.renvavex.core.query.clause;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.criteria2.NullOperator;
import com.renvavex.core.query.criteria2.BaseNode;

public final class NullCheckCondition extends BaseNode {

	private NullOperator operator;

	/**
	 * Used only to decide whether an empty string counts as null; the check compares it against
	 * STRING only.
	 */
	private AttributeValueType valueType;

	public NullCheckCondition(String condPrefix, String starVertexId, String endVertexId, AttributeValueType valueType, NullOperator operator) {
		super(condPrefix, starVertexId, endVertexId);
		this.operator = operator;
		this.valueType = valueType;
	}

	@Override
	public String getName() {

		NullOperator operator = this.operator;
		String resultValue = null;
		// The SQL is built once and then reused from label.
		if (label == null) {
			StringBuilder sbBuilder = new StringBuilder();
			// A null operator makes this enum switch throw NullPointerException.
			switch (operator) {

				case ISNULL:
					// For strings the label is written twice inside parentheses, so the or-test
					// stays grouped when the text is joined with other conditions.
					if (valueType == AttributeValueType.STRING) {
						sbBuilder.append(" ( ");
						sbBuilder.append(getLabel());
						sbBuilder.append(" is null || ");
						sbBuilder.append(getLabel());
						sbBuilder.append("='' ");
						sbBuilder.append(" ) ");
						resultValue = sbBuilder.toString();
					} else {
						sbBuilder.append(getLabel());
						sbBuilder.append(" is null  ");
						resultValue = sbBuilder.toString();
					}
					break;
				case ISNOTNULL:
					// Both tests are wrapped in one group, so a row passes only when the value is
					// present and non-empty.
					if (valueType == AttributeValueType.STRING) {
						sbBuilder.append(" ( ");
						sbBuilder.append(getLabel());
						sbBuilder.append(" is not null && ");
						sbBuilder.append(getLabel());
						sbBuilder.append("!='' ");
						sbBuilder.append(" ) ");
						resultValue = sbBuilder.toString();
					} else {
						sbBuilder.append(getLabel());
						sbBuilder.append(" is not null  ");
						resultValue = sbBuilder.toString();
					}
					break;
				// Any other operator leaves resultValue null, so the label stays null and getName
				// returns null on every call.
				default:
					break;
			}

			label = resultValue;
		}
		return label;
	}

	private String nullSql(NullOperator operator) {
		String resultValue = null;
		StringBuilder sbBuilder = new StringBuilder();
		switch (operator) {

			case ISNULL:
				if (valueType == AttributeValueType.STRING) {

					sbBuilder.append(" ( ");
					sbBuilder.append(getLabel());
					sbBuilder.append(" is null || ");
					sbBuilder.append(getLabel());
					sbBuilder.append("='' ");
					sbBuilder.append(" ) ");
					resultValue = sbBuilder.toString();
				} else {

					sbBuilder.append(getLabel());
					sbBuilder.append(" is null  ");
					resultValue = sbBuilder.toString();
				}
				break;
			case ISNOTNULL:

				if (valueType == AttributeValueType.STRING) {
					sbBuilder.append(" ( ");
					sbBuilder.append(getLabel());
					sbBuilder.append(" is not null && ");
					sbBuilder.append(getLabel());
					sbBuilder.append("!='' ");
					sbBuilder.append(" ) ");
					resultValue = sbBuilder.toString();
				} else {
					sbBuilder.append(getLabel());
					sbBuilder.append(" is not null  ");
					resultValue = sbBuilder.toString();
				}
				break;
			default:
				break;
		}

		return resultValue;
	}
}
