/*
 * Groups comparison operator codes into two static sets filled once at class load: plain
 * comparisons and LIKE-style matches.
 */
package com.renvavex.core.persist;

import com.renvavex.core.criteria2.CompareOperator;

import java.util.HashSet;
import java.util.Set;

public final class OperatorSets {
	private static Set<Integer> comparisonOps = new HashSet<>();
	private static Set<Integer> likeOps = new HashSet<>();
	static {
		comparisonOps.add(CompareOperator.INEQUAL.getCode());
		comparisonOps.add(CompareOperator.EQUAL.getCode());
		comparisonOps.add(CompareOperator.LESSER.getCode());
		comparisonOps.add(CompareOperator.LESSEROREQUAL.getCode());
		comparisonOps.add(CompareOperator.GREATER.getCode());
		comparisonOps.add(CompareOperator.GREATEROREQUAL.getCode());
	}
	static {
		// Covers the three match directions and their negated UNLIKE forms, six codes in all.
		likeOps.add(CompareOperator.LIKE.getCode());
		likeOps.add(CompareOperator.LIKE_RIGHT.getCode());
		likeOps.add(CompareOperator.LIKE_LEFT.getCode());
		likeOps.add(CompareOperator.UNLIKE.getCode());
		likeOps.add(CompareOperator.UNLIKE_RIGHT.getCode());
		likeOps.add(CompareOperator.UNLIKE_LEFT.getCode());
	}

	/**
	 * The int argument is boxed to Integer for the lookup. Any code outside the six like codes,
	 * including the equality and ordering codes, gives false.
	 */
	public static boolean isLikeOperator(int operator) {
		return likeOps.contains(operator);
	}

}
