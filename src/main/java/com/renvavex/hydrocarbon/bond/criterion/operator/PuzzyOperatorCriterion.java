/*
 * Matches operator puzzy and adds a contains condition, the same factory call that
 * ContainCriterion makes.
 */
package com.renvavex.hydrocarbon.bond.criterion.operator;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class PuzzyOperatorCriterion extends OperatorCriterion {

	public PuzzyOperatorCriterion() {
		super("puzzy");
	}

	@Override
	protected final void addCriterion(EntityConJunctionFactory cjf, final String key, final String value){
		cjf.addContain(key, value);
	}



}
