/*
 * Passes the names t1n and notcontain to its base rule, and adds a not-contains condition for the
 * given key and value.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class NotContainCriterion extends NamedOperatorRule {

	public NotContainCriterion(){
		super(new String[]{"t1n", "notcontain"});
	}

	@Override
	protected final void applyCondition(EntityConJunctionFactory cjf, String key, String value) {
		cjf.addNotContain(key, value);
	}

}
