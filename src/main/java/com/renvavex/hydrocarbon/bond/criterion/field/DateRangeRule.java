/*
 * Turns range text into a between criterion on dates. DefaultDateUtils parses the text into two
 * dates, each is formatted with formatDate, and the criterion is added unless both formatted
 * bounds are null.
 */
package com.renvavex.hydrocarbon.bond.criterion.field;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;
import com.renvavex.hydrocarbon.bond.date.DateUtils;
import com.renvavex.hydrocarbon.bond.date.DefaultDateUtils;

import java.util.Date;

public final class DateRangeRule
		extends AbstractConditionRule {

	@Override
	public final String operator() {
		return "dr1";
	}

	/**
	 * The date utilities are asked for on each call: this rule is shared by every request thread.
	 */
	private String[] formatDates(String condValue) {
		DateUtils dateUtils = DefaultDateUtils.getInstance();
		// Elements 0 and 1 of the parsed array are read as the lower and upper bound, so the array
		// needs at least two entries.
		Date[] dates = dateUtils.parseRange(condValue);
		String[] targetValues = new String[2];
		targetValues[0] = dateUtils.formatDate(dates[0]);
		targetValues[1] = dateUtils.formatDate(dates[1]);
		return targetValues;
	}

	@Override
	protected final void applyCondition(final EntityConJunctionFactory factory, final String fieldName, final String targetValue) {
		String[] targetValues = formatDates(targetValue);
		// When only one bound is null, it is passed to addBetween unchanged.
		if ((targetValues[0] != null) || (targetValues[1] != null)) {
			factory.addBetween(fieldName, targetValues[0], targetValues[1]);
		}
	}
}
