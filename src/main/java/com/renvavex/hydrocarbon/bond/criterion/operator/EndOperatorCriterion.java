/*
 * Matches operator end and calls addBetween with null before the value, the reverse of the
 * argument order StartOperatorCriterion uses.
 */
package com.renvavex.hydrocarbon.bond.criterion.operator;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class EndOperatorCriterion extends OperatorCriterion {

	public EndOperatorCriterion() {
		super("end");
	}

	@Override
	protected final void addCriterion(EntityConJunctionFactory cjf, final String key, final String value) {
		cjf.addBetween(key, null, value);
	}

}
