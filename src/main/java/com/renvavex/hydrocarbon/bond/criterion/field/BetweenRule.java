/*
 * Adds a between criterion from range text whose lower or upper bound may be missing.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;

import org.apache.commons.lang.StringUtils;

public final class BetweenRule
		extends AbstractConditionRule {
	@Override
	public final String operator() {
		return "rg1";
	}

	// accepts "from~to" or "from,to"; a missing bound becomes null
	private static String[] splitRange(final String value) {
		String[] range = new String[2];
		if (value != null) {
			if (value.contains("~")) {
				// Limit 2 keeps any later separator inside the upper bound and keeps empty parts,
				// e.g. 5~10 gives [5, 10] and ~10 gives [, 10].
				range = value.split("~", 2);
			} else if (value.contains(",")) {
				range = value.split(",", 2);
			} else {
				range[0] = value;
			}
			// Empty parts become null, so ~10 ends as [null, 10] and plain 7 as [7, null].
			range[0] = StringUtils.isEmpty(range[0]) ? null : range[0];
			range[1] = StringUtils.isEmpty(range[1]) ? null : range[1];
		}
		return range;
	}

	@Override
	protected final void applyCondition(final EntityConJunctionFactory factory, final String fieldName, final String targetValue) {
		String[] range = splitRange(targetValue);
		// Null text leaves both bounds null, and then no criterion is added.
		if ((range[0] != null) || (range[1] != null)) {
			factory.addBetween(fieldName, range[0], range[1]);
		}
	}
}
