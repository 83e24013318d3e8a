/*
 * Base for rules that accept a set of operator codes instead of one. matches checks the value
 * requirement first, then looks up the condition's operator exactly in the set given to the
 * constructor.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class NamedOperatorRule
		extends AbstractConditionRule {
	private Set<String> operators = new HashSet();

	/**
	 * Duplicate names collapse in the set, and a null array throws at its length read.
	 */
	public NamedOperatorRule(final String[] operatorNames) {
		int j = operatorNames.length;
		for (int i = 0; i < j; i++) {
			String n = operatorNames[i];
			this.operators.add(n);
		}
	}

	@Override
	public final String operator() {
		// Since matches is final and uses the set, subclasses never reach this through matching.
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean matches(final HandleHolder t) {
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
}
