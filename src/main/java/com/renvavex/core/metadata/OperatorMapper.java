package com.renvavex.core.metadata;

import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria2.CriterionOperator;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.criteria2.NullOperator;
import com.renvavex.core.criteria2.RangeOperator;

/**
 * maps operator codes to criteria operators
 */
public final class OperatorMapper {
	
	/**
	 * A family shares a base code and its variants use base*100 plus a number: 3 LIKE with 301 to
	 * 305, 4 BETWEEN with 401 to 404, 5 with 501, 6 with 601, 7 with 701, 8 with 801, 1 with 101.
	 */
	public static CriterionOperator toOperator(int operator) {

		switch (operator) {
		case 1: // =
			return CompareOperator.EQUAL;
		case 101: // != <>
			// INEQUAL
			return CompareOperator.INEQUAL;
		case 3: // LIKE
			// LIKE
			return CompareOperator.LIKE;
		case 301: // LIKERIGHT
			// LIKE_RIGHT
			return CompareOperator.LIKE_RIGHT;
		case 302: // LIKELEFT
			// LIKE_LEFT
			return CompareOperator.LIKE_LEFT;
		case 303: // UNLIKE
			// UNLIKE
			return CompareOperator.UNLIKE;
		case 304: // UNLIKE_RIGHT
			// UNLIKE_RIGHT
			return CompareOperator.UNLIKE_RIGHT;
		case 305: // UNLIKE_LEFT
			// UNLIKE_LEFT
			return CompareOperator.UNLIKE_LEFT;
		case 501: // <=
			// LESSER_AND_EQUAL
			return CompareOperator.LESSEROREQUAL;
		case 5: // <
			// LESSER
			return CompareOperator.LESSER;
		case 601: // >=
			// GREATER_AND_EQUAL
			return CompareOperator.GREATEROREQUAL;
		case 6: // >
			// GREATER
			return CompareOperator.GREATER;
		case 7: // IN
			// IN
			return InOperator.INCLUDES;
		case 701: // NOTIN
			// NOTIN
			return InOperator.EXCLUDES;
		case 8: // IS NULL
			// ISNULL
			return NullOperator.ISNULL;
		case 801: // IS NOT NULL
			// IS NOT NULL
			return NullOperator.ISNOTNULL;
		case 4: // BETWEEN
			// BETWEEN
			return RangeOperator.BETWEEN;
		case 401: // BETWEEN_OPEN
			// BETWEEN_OPEN
			return RangeOperator.BETWEEN_OPEN;
		case 402: // BETWEEN_LEFT_OPEN
			// BETWEEN_LEFT_OPEN
			return RangeOperator.BETWEEN_LEFT_OPEN;
		case 403: // BETWEEN_RIGHT_OPEN
			// BETWEEN_RIGHT_OPEN
			return RangeOperator.BETWEEN_RIGHT_OPEN;
		case 404: // NOTBETWEEN
			// NOTBETWEEN
			return RangeOperator.NOT_BETWEEN;
		// Any code not listed, including 0 and 2, yields null rather than an exception, so callers
		// must check the result.
		default:
			return null;
		}
	}

}
