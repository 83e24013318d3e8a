/*
 * Passes the names t2 and end to its base rule, and adds an ends-with condition for the given
 * field and value.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

public final class EndsWithCriterion extends NamedOperatorRule {

	public EndsWithCriterion(){super(new String[]{"t2","end"});}

	@Override
	protected final void applyCondition(EntityConJunctionFactory cjf, final String field, final String value) {
		cjf.addEndsWith(field, value);
	}

}
