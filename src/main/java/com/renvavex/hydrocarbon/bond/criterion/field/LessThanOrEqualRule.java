/*
 * Adds a less-than-or-equal criterion for the single operator code nogreater, with the text as the
 * upper bound.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class LessThanOrEqualRule
		extends NamedOperatorRule {
	public LessThanOrEqualRule() {
		super(new String[]{"nogreater"});
	}

	@Override
	protected final void applyCondition(final EntityConJunctionFactory factory, final String fieldName, final String targetValue) {
		factory.addLessThanOrEqual(fieldName, targetValue);
	}
}
