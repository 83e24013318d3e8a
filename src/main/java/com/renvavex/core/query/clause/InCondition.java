/*
 * Builds an IN or NOT IN predicate that tests one attribute against a collection. getName binds
 * the whole collection as one LIST-typed AttributeValue and stores the text in label. getValue
 * returns the raw collection.
 */
package com.renvavex.core.query.clause;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.dao.model.AttributeValue;
import com.renvavex.core.dao.model.NamedValue;
import com.renvavex.core.query.criteria2.BaseNode;

import java.util.Collection;

public final class InCondition extends BaseNode implements NamedValue {
	/**
	 * Bound as a single parameter; it is not expanded here element by element.
	 */
	private Collection<? extends Object> values;
	private InOperator operator;

	public InCondition(String condPrefix, String starVertexId, String endVertexId, Collection<? extends Object> values, InOperator operator) {
		super(condPrefix, starVertexId, endVertexId);
		this.values = values;
		this.operator = operator;

	}

	@Override
	public String getName() {
		InOperator operator = this.operator;
		// When values is null the label stays null, so every call returns null and checks again.
		if (label == null) {
			String outlabelValue = null;
			if (values != null) {
				String operandValue = "in";
				// Only EXCLUDES produces not in; any other operator, including null, produces in.
				if (operator == InOperator.EXCLUDES) {
					operandValue = "not in";
				}

				StringBuilder outsbBuilder = new StringBuilder();
				outsbBuilder.append(getLabel());
				outsbBuilder.append(" ");
				outsbBuilder.append(operandValue);
				outsbBuilder.append(" ");
				outsbBuilder.append(" (");
				// Example: INCLUDES gives "label in  ( " plus the SQL that bindParameter returns
				// for the list, then ") ".
				outsbBuilder.append(bindParameter(new AttributeValue(values, AttributeValueType.LIST)).getSql());
				outsbBuilder.append(") ");
				outlabelValue = outsbBuilder.toString();
			}
			label = outlabelValue;
		}
		return label;
	}

	private String inSql(InOperator operator) {
		String resultValue = null;
		if (values == null) {
			return null;
		}
		// in/not in
		String operandValue = "in";
		if (operator == InOperator.EXCLUDES) {
			operandValue = "not in";
		}
		StringBuilder sbBuilder = new StringBuilder();
		sbBuilder.append(getLabel());
		sbBuilder.append(" ");
		sbBuilder.append(operandValue);
		sbBuilder.append(" ");
		sbBuilder.append(" (");
		sbBuilder.append(bindParameter(new AttributeValue(values, AttributeValueType.LIST)).getSql());
		sbBuilder.append(") ");
		resultValue = sbBuilder.toString();
		return resultValue;
	}

	@Override
	public Object getValue() {
		return values;
	}
}
