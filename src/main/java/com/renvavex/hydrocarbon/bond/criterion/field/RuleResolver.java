/*
 * Chooses the condition rule for a holder, or returns null when none fits.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbonmodel.constant.generator.HandleHolder;

public abstract interface RuleResolver {
	public abstract ConditionRule<HandleHolder> resolve(HandleHolder holder);
}
