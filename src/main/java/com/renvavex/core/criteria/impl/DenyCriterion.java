/*
 * Criterion with no item or model code whose operator is always Deny. It carries no values, so
 * getValues throws.
 */
package com.renvavex.core.criteria.impl;

import com.renvavex.carbon.record.criteria.Operator;

public final class DenyCriterion extends AbstractCriterion {
	public DenyCriterion() {
		super(null, null);
	}

	@Override
	public final Operator getOperator() {
		return Operator.Deny;
	}
}
