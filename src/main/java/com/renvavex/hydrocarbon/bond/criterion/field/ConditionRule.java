/*
 * Contract for a rule: matches tells whether it handles an input, and apply adds that input's
 * criterion to a query factory.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;

public abstract interface ConditionRule<T> {
	public abstract boolean matches(T t);

	public abstract void apply(EntityProConJunctionFactory factory, T t);
}
