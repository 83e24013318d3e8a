/*
 * Builds a membership filter on one field from an already converted collection of values. EXCLUDES
 * selects $nin and every other operator selects $in; for example, key code with values [1, 2] and
 * EXCLUDES gives {code: {$nin: [1, 2]}}.
 */
package com.renvavex.core.query.criteria;

import com.renvavex.core.criteria2.InOperator;

import java.util.Collection;

import org.bson.Document;

public final class InCriterion extends AbstractCriterion {

	private Collection<?> values;
	private InOperator operator;

	public InCriterion(String modelCode, String itemCode, Collection<?> values, InOperator operator) {
		super(modelCode, itemCode);
		this.values = values;
		this.operator = operator;
		Document d = buildIn(itemCode, operator, values);
		this.document = d;
	}

	private static Document buildIn(String key, InOperator operator, Collection<?> values) {
		if (values == null) {
			return null;
		} else {
			String op = "$in";
			if (operator == InOperator.EXCLUDES) {
				op = "$nin";
			}
			return new Document(key, new Document(op, values));
		}
	}
}
