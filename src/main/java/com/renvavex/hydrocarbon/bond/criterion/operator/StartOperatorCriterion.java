/*
 * Matches operator start and calls addBetween with the value first and null second, the reverse of
 * EndOperatorCriterion.
 */
package com.renvavex.hydrocarbon.bond.criterion.operator;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class StartOperatorCriterion extends OperatorCriterion{

	public StartOperatorCriterion() {
		super("start");
	}

	@Override
	protected final void addCriterion(EntityConJunctionFactory cjf, final String key, final String value) {
		cjf.addBetween(key, value, null);
	}



}
