/*
 * Evaluates one query criterion against one record value by converting the record value to a
 * string and dispatching on the criterion's concrete type. Range, single-value, multi-value and
 * null-check criteria each go to a private helper that switches on the criterion's operator enum.
 * Ordering uses plain String.compareTo, so comparisons are lexicographic, not numeric. The class
 * holds no state, and a criterion type or operator that no branch handles yields false.
 */
package com.renvavex.core.filter;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.criteria3.MultiValueCriterion;
import com.renvavex.core.criteria3.OperatorHolder;
import com.renvavex.core.criteria3.RangeCriterion;
import com.renvavex.core.criteria3.SingleValueCriterion;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.criteria2.NullOperator;
import com.renvavex.core.criteria2.RangeOperator;

import java.util.Collection;

public final class CriterionMatcher {

	/**
	 * Range and single criterion values are converted to strings the same way as the record value.
	 * The instanceof checks run in a fixed order, so a criterion implementing several of these
	 * types is handled by the first one that matches.
	 */
	public static boolean matches(Criterion criterion, Object value) {

		String inherentValue = (String) TypeConverter.convert(value,
				AttributeValueType.STRING);

		if (criterion instanceof RangeCriterion) {

			RangeCriterion rangCriteria = (RangeCriterion) criterion;

			String lowValue = (String) TypeConverter.convert(
					rangCriteria.getLowValue(), AttributeValueType.STRING);
			String highValue = (String) TypeConverter.convert(
					rangCriteria.getHighValue(), AttributeValueType.STRING);
			RangeOperator opt = rangCriteria.getOpType();

			return matchesBetween(lowValue, highValue, opt, inherentValue);
		}
		if (criterion instanceof SingleValueCriterion) {
			SingleValueCriterion singleCriteria = (SingleValueCriterion) criterion;

			String compareValue = (String) TypeConverter.convert(singleCriteria.getValue(),
					AttributeValueType.STRING);
			CompareOperator opt = singleCriteria.getOpType();

			return matchesCompare(compareValue, opt, inherentValue);
		}
		if (criterion instanceof MultiValueCriterion) {

			Collection<String> valueList = ((MultiValueCriterion) criterion)
					.getValueList();

			InOperator opt = ((MultiValueCriterion) criterion).getOpType();

			return matchesIncluded(valueList, opt, inherentValue);
		}

		// A criterion carrying only a NullOperator is tested on the presence of a value, not its
		// content.
		if (criterion instanceof OperatorHolder) {
			OperatorHolder operatorHolder = (OperatorHolder) criterion;

			NullOperator nullOpt = operatorHolder.getOpKind();
			return matchesNull(nullOpt, inherentValue);
		}
		// Criterion types not listed above never match.
		return false;
	}

	private static boolean matchesNull(NullOperator nullOpt, String inherentValue) {

		// Only a null record value counts as null; an empty string counts as not null.
		switch (nullOpt) {
		case ISNULL:
			if (inherentValue == null) {
				return true;
			} else {
				return false;
			}
		case ISNOTNULL:
			if (inherentValue == null) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private static boolean matchesIncluded(Collection<String> values, InOperator opt,
			String inherentValue) {

		// Membership comes from the collection's own contains check, so EXCLUDES is exactly its
		// negation.
		switch (opt) {
		case INCLUDES:
			return values.contains(inherentValue);
		case EXCLUDES:
			if (values.contains(inherentValue)) {
				return false;
			} else {
				return true;
			}

		}
		return false;
	}

	// Only the closed-form NOT_BETWEEN is evaluated; the other NOT_BETWEEN variants never match.
	private static boolean matchesBetween(String low, String high,
			RangeOperator opt, String value) {

		// A missing record value fails every range operator, including NOT_BETWEEN.
		if (value == null) {
			return false;
		}
		// With low "b" and high "d", value "d" passes BETWEEN but fails BETWEEN_OPEN and
		// BETWEEN_RIGHT_OPEN, because high.compareTo(value) is 0. Being lexicographic, "10" also
		// falls between "1" and "2".
		switch (opt) {
		case BETWEEN:
			if (low.compareTo(value) > 0 || high.compareTo(value) < 0) {
				return false;
			}
			return true;
		case BETWEEN_OPEN:
			if (low.compareTo(value) >= 0 || high.compareTo(value) <= 0) {
				return false;
			}
			return true;
		case BETWEEN_LEFT_OPEN:
			if (low.compareTo(value) >= 0 || high.compareTo(value) < 0) {
				return false;
			}
			return true;
		case BETWEEN_RIGHT_OPEN:
			if (low.compareTo(value) > 0 || high.compareTo(value) <= 0) {
				return false;
			}
			return true;
		case NOT_BETWEEN:
			// An endpoint counts as inside the range, so a value equal to low or high does not
			// match.
			if (low.compareTo(value) <= 0 && high.compareTo(value) >= 0) {
				return false;
			}
			return true;

		}
		return false;
	}

	// Pattern operators test the criterion value against the record value;
	// ordering operators compare the record value against the criterion value.
	private static boolean matchesCompare(String baseValue, CompareOperator opt,
			String inherentValue) {

		switch (opt) {
		case EQUAL:

			// A null record value is simply unequal, so EQUAL rejects it and INEQUAL accepts it.
			return baseValue.equals(inherentValue) ? true : false;

		case INEQUAL:

			if (baseValue.equals(inherentValue)) {
				return false;
			} else {
				return true;
			}

		case LIKE:
			// A null record value never matches a pattern, so the UNLIKE forms return true for it.
			return inherentValue != null && baseValue.contains(inherentValue);
		case UNLIKE:

			if (inherentValue != null && baseValue.contains(inherentValue)) {
				return false;
			} else {
				return true;
			}

		case LIKE_LEFT:
			return inherentValue != null && baseValue.endsWith(inherentValue);
		case UNLIKE_LEFT:

			if (inherentValue != null && baseValue.endsWith(inherentValue)) {
				return false;
			} else {
				return true;
			}

		case LIKE_RIGHT:
			return inherentValue != null && baseValue.startsWith(inherentValue);

		case UNLIKE_RIGHT:
			if (inherentValue != null && baseValue.startsWith(inherentValue)) {
				return false;
			} else {
				return true;
			}

		case LESSER:
			// Ordering operators reject a null record value. With criterion "5", record "10" is
			// LESSER because '1' sorts before '5'.
			if (inherentValue != null && inherentValue.compareTo(baseValue) < 0) {
				return true;
			} else {
				return false;
			}

		case LESSEROREQUAL:

			if (inherentValue != null && inherentValue.compareTo(baseValue) <= 0) {
				return true;
			} else {
				return false;
			}

		case GREATER:

			if (inherentValue != null && inherentValue.compareTo(baseValue) > 0) {
				return true;
			} else {
				return false;
			}

		case GREATEROREQUAL:

			if (inherentValue != null && inherentValue.compareTo(baseValue) >= 0) {
				return true;
			} else {
				return false;
			}

		}

		return false;
	}
}
