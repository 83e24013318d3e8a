/*
 * Adds an include criterion with the comma-separated values of the text for three operator codes.
 * Subclasses pass their own codes and reuse splitValues.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

import java.util.ArrayList;
import java.util.List;

public class IncludeAnyRule
		extends NamedOperatorRule {
	public IncludeAnyRule() {
		super(new String[]{"l1", "ms1", "include_anyone"});
	}

	protected IncludeAnyRule(final String[] operatorNames) {
		super(operatorNames);
	}

	/**
	 * Splits on commas without trimming. String.split drops trailing empty strings, so a,b, gives
	 * [a, b], while a,,b gives [a, , b]. Null gives an empty list.
	 */
	protected static List<String> splitValues(final String os) {
		List<String> values = new ArrayList();
		if (os != null) {
			String[] strs;
			int j = (strs = os.split(",")).length;
			for (int i = 0; i < j; i++) {
				String s = strs[i];
				values.add(s);
			}
		}
		return values;
	}

	@Override
	protected void applyCondition(final EntityConJunctionFactory factory, final String fieldName, final String targetValue) {
		factory.addInclude(fieldName, splitValues(targetValue));
	}
}
