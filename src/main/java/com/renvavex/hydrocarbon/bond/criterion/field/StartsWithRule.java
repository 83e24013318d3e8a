/*
 * Adds a starts-with criterion with the text as prefix for operator codes t3 and start.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class StartsWithRule
		extends NamedOperatorRule {
	public StartsWithRule() {
		super(new String[]{"t3", "start"});
	}

	@Override
	protected final void applyCondition(final EntityConJunctionFactory factory, final String fieldName, final String targetValue) {
		factory.addStartsWith(fieldName, targetValue);
	}
}
