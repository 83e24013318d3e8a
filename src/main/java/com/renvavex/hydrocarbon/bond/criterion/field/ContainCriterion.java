/*
 * Passes the names t1 and contain to its base rule, and adds a contains condition for the given
 * key and value.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class ContainCriterion extends NamedOperatorRule{

	public ContainCriterion(){
		super(new String[]{"t1", "contain"});
	}

	@Override
	protected final void applyCondition(EntityConJunctionFactory cjf, String key, String value) {
		cjf.addContain(key, value);
	}

}
