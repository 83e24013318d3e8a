/*
 * Picks the concrete criterion class from the runtime type of the operator and parses value to
 * fit. It always passes a null model code, so each criterion it builds resolves its model from the
 * item code. An operator of none of the four types, including null, yields null.
 */
package com.renvavex.core.criteria.impl;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria2.CriterionOperator;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.criteria2.NullOperator;
import com.renvavex.core.criteria2.RangeOperator;

import java.util.List;

public final class CriterionFactory {
	public static Criterion create(String modelCode, String itemCode,
			CriterionOperator operator, String value) {
		Criterion crit = null;

		if (operator instanceof NullOperator) {
			// A null check needs no operand, so value is ignored.
			crit = new OperatorCriterion(null, itemCode,
					(NullOperator) operator);
		} else if (operator instanceof CompareOperator) {
			crit = new ValueCriterion(null, itemCode,
					(CompareOperator) operator, value);
		} else if (operator instanceof RangeOperator) {
			// the "$" of the "#$#" separator must be escaped for the regex
			String[] values = value.split("#\\$#");

			// The range string must hold the "#$#" separator. For example "10#$#20" gives low "10"
			// and high "20". With no separator there is no values[1], and the access throws.
			crit = new RangeCriterionImpl(null, itemCode,
					(RangeOperator) operator, values[0], values[1]);
		} else if (operator instanceof InOperator) {
			// In lists use the same "#$#" separator, split by BaseTypeTransformUtil.
			List<String> valueList = BaseTypeTransformUtil.transStrToList(value,
					"#$#");
			crit = new CollectionCriterion(null, itemCode,
					(InOperator) operator, valueList);
		}

		return crit;
	}
}
