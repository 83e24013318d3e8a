/*
 * Picks the rule for a condition holder by asking an ordered list of rules in turn. It returns the
 * first rule whose matches accepts the holder, or null when none does. Rules given to addRules are
 * placed ahead of the built-in ones, so they take precedence.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbonmodel.constant.generator.HandleHolder;

import java.util.ArrayList;
import java.util.List;

public class DefaultRuleResolver
		implements RuleResolver {
	/**
	 * Order matters: resolve stops at the first match, so when two rules accept the same holder
	 * the earlier one wins.
	 */
	private List<ConditionRule<HandleHolder>> rules = new ArrayList();

	public DefaultRuleResolver() {
		this.rules.add(new EqualRule());
		this.rules.add(new NotEqualRule());
		this.rules.add(new IsNullRule());
		this.rules.add(new IsNotNullRule());
		this.rules.add(new ContainCriterion());
		this.rules.add(new NotContainCriterion());
		this.rules.add(new EndsWithCriterion());
		this.rules.add(new StartsWithRule());
		this.rules.add(new LessThanRule());
		this.rules.add(new GreaterThanRule());
		this.rules.add(new IncludeAnyRule());
		this.rules.add(new IncludeAllRule());
		this.rules.add(new ExcludeRule());
		this.rules.add(new DateRangeRule());
		this.rules.add(new DateTimeRangeRule());
		this.rules.add(new BetweenRule());
		this.rules.add(new RelationTypeRule());
		this.rules.add(new LessThanOrEqualRule());
		this.rules.add(new GreaterThanOrEqualRule());
		this.rules.add(new RightRelationCriterionHandler());
		this.rules.add(new RelationGuestRule());
	}

	public final void addRules(final List<ConditionRule<HandleHolder>> rules) {
		// Inserting at index 0 keeps the given rules in their own order, all ahead of the existing
		// ones.
		this.rules.addAll(0, rules);
	}

	@Override
	public final ConditionRule<HandleHolder> resolve(final HandleHolder t) {
		for (ConditionRule<HandleHolder> r : this.rules) {
			if (r.matches(t)) {
				return r;
			}
		}
		// Callers must handle null when no rule accepts the holder.
		return null;
	}
}
