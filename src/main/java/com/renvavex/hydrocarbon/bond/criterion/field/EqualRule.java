/*
 * Adds an equality criterion when the condition's operator is one of several codes kept in a set.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;

import java.util.HashSet;
import java.util.Set;

public final class EqualRule
		extends AbstractConditionRule {
	/**
	 * Codes this rule accepts. Matching is an exact, case-sensitive set lookup, unlike the
	 * equalsIgnoreCase test in the base class.
	 */
	private Set<String> operators = new HashSet();

	public EqualRule() {
		this.operators.add("equals");
		this.operators.add("t4");
		this.operators.add("s1");
		this.operators.add("d1");
		this.operators.add("n1");
	}

	@Override
	public final String operator() {
		// matches is overridden to use the operator set, and the base apply does not call
		// operator(), so this is not reached through those paths.
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean matches(final HandleHolder t) {
		// Empty text is rejected, so an equality condition with no value falls through to a later
		// rule or to none.
		if (isValueRequired()) {
			if (!ValueUtils.hasValue(t.getText())) {
				return false;
			}
		}
		boolean result = false;
		RelationCondition condition = t.getHandle();
		if (this.operators.contains(condition.getOperator())) {
			result = true;
		}
		return result;
	}

	@Override
	protected final void applyCondition(final EntityConJunctionFactory factory, final String fieldName, final String targetValue) {
		factory.addEqual(fieldName, targetValue);
	}
}
