/*
 * Adds a greater-than-or-equal criterion for the single operator code noless, with the text as the
 * lower bound.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class GreaterThanOrEqualRule
		extends NamedOperatorRule {
	public GreaterThanOrEqualRule() {
		super(new String[]{"noless"});
	}

	@Override
	protected final void applyCondition(final EntityConJunctionFactory factory, final String fieldName, final String targetValue) {
		factory.addGreaterThanOrEqual(fieldName, targetValue);
	}
}
