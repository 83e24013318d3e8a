/*
 * Reuses the include rule's matching and comma splitting for its own two operator codes, but adds
 * an exclude criterion instead.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class ExcludeRule
		extends IncludeAnyRule {
	public ExcludeRule() {
		super(new String[]{"l1n", "exclude"});
	}

	@Override
	protected final void applyCondition(final EntityConJunctionFactory factory, final String fieldName, final String targetValue) {
		factory.addExclude(fieldName, splitValues(targetValue));
	}
}
