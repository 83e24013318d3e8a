/*
 * Expresses greater-than as an open between whose lower bound is the value and whose upper bound
 * is null.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class GreaterThanRule
		extends NamedOperatorRule {
	public GreaterThanRule() {
		super(new String[]{"d3", "n3", "greater"});
	}

	@Override
	protected final void applyCondition(final EntityConJunctionFactory factory, final String fieldName, final String targetValue) {
		factory.addOpenBetween(fieldName, targetValue, null);
	}
}
