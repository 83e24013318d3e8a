/*
 * Expresses less-than as an open between whose lower bound is null and whose upper bound is the
 * value.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class LessThanRule
		extends NamedOperatorRule {
	public LessThanRule() {
		super(new String[]{"d2", "n2", "less"});
	}

	@Override
	protected final void applyCondition(final EntityConJunctionFactory factory, final String fieldName, final String targetValue) {
		factory.addOpenBetween(fieldName, null, targetValue);
	}
}
