/*
 * Adds a not-equal criterion when the condition's operator is one of four codes.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;

import java.util.HashSet;
import java.util.Set;

public final class NotEqualRule
		extends AbstractConditionRule {
	private Set<String> operators = new HashSet();

	public NotEqualRule() {
		this.operators.add("t4n");
		this.operators.add("s1n");
		this.operators.add("d1n");
		this.operators.add("unequals");
	}

	@Override
	public final String operator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean matches(final HandleHolder t) {
		// This check does not call isValueRequired, so a holder with empty text still matches, and
		// its text is passed on as the value.
		String operator = t.getHandle().getOperator();
		return this.operators.contains(operator);
	}

	@Override
	protected final void applyCondition(final EntityConJunctionFactory factory, final String fieldName, final String targetValue) {
		factory.addNotEqual(fieldName, targetValue);
	}
}
