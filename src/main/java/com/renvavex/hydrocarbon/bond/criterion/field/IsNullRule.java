/*
 * Adds a null criterion for the field. It needs no value, so it matches operator none1 even when
 * the text is empty.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class IsNullRule
		extends AbstractConditionRule {
	@Override
	public final String operator() {
		return "none1";
	}

	@Override
	public final boolean isValueRequired() {
		return false;
	}

	@Override
	protected final void applyCondition(final EntityConJunctionFactory factory, final String fieldName, final String targetValue) {
		factory.addIsNull(fieldName);
	}
}
