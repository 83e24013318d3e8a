package com.renvavex.hydrocarbon.bond.criterion.operator;

import com.renvavex.carbonmodel.constant.generator.FilterCondition;
import com.renvavex.hydrocarbon.bond.criterion.field.ConditionRule;

/**
 * Declares a lookup from a filter condition to the condition rule that handles it.
 */
public interface CriterionFinder {
	
    ConditionRule findHandler(FilterCondition filterCondition);

}
