/*
 * Fixes a condition rule's input type to HandleHolder and adds no methods.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbonmodel.constant.generator.HandleHolder;

public abstract interface MetaConditionRule
		extends ConditionRule<HandleHolder> {
}
