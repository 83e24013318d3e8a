/*
 * Matches operator unequals, ignoring case, and adds a not-equal condition for the condition's key
 * and value to the factory.
 */
package com.renvavex.hydrocarbon.bond.criterion.operator;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class UnequalOperatorCriterion extends OperatorCriterion{

	public UnequalOperatorCriterion(){
		super("unequals");
	}

	@Override
	protected final void addCriterion(EntityConJunctionFactory cjf, final String key, final String value) {
		cjf.addNotEqual(key, value);
	}

}
