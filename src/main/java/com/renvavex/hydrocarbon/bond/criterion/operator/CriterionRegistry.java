/*
 * Keeps an ordered list of seven operator rules and returns the first one that accepts a
 * condition, or null when none does.
 */
package com.renvavex.hydrocarbon.bond.criterion.operator;

import com.renvavex.carbonmodel.constant.generator.FilterCondition;
import com.renvavex.hydrocarbon.bond.criterion.field.ConditionRule;

import java.util.ArrayList;
import java.util.List;

public class CriterionRegistry implements CriterionFinder{
	
	private List<ConditionRule> handlers;

    public CriterionRegistry() {
        handlers = new ArrayList<ConditionRule>();
        this.handlers.add(new EqualOperatorCriterion());
        this.handlers.add(new UnequalOperatorCriterion());
        this.handlers.add(new EndOperatorCriterion());
        this.handlers.add(new StartOperatorCriterion());
        this.handlers.add(new PuzzyOperatorCriterion());
        this.handlers.add(new IncludeOperatorCriterion());
        this.handlers.add(new ExcludeOperatorCriterion());  
    }

	@Override
	public final ConditionRule findHandler(FilterCondition filterCondition) {
		// The first match wins, so a rule earlier in the list hides any later rule that would
		// match the same condition.
		for (ConditionRule fieldHandler : handlers) {
            if (fieldHandler.matches(filterCondition)) {
                return fieldHandler;
            }
        }

        // Reached for an operator name that no rule registers, or for a condition with no value
        // present, so callers must handle null.
        return null;
    }
	
    /**
     * Inserts the given rules at the front, so they are tried before the built-in ones.
     */
    private void addHandlers(List<ConditionRule>handlers){
    	this.handlers.addAll(0, handlers);

    }
}
