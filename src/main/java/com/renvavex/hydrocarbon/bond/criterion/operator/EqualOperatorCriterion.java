/*
 * Matches operator equals, ignoring case, and adds an equality condition for the condition's key
 * and value to the factory.
 */
package com.renvavex.hydrocarbon.bond.criterion.operator;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class EqualOperatorCriterion extends OperatorCriterion {

	public EqualOperatorCriterion(){
		super("equals");
	}

	@Override
	protected final void addCriterion(EntityConJunctionFactory cjf, final String key, final String value) {
        cjf.addEqual(key, value);
	}



}
