/*
 * A one-method check that tells whether a single value passes.
 */
package com.renvavex.hydrocarbon.bond.range;

/**
 * Single check on one value; Range implements it with the same rule as contains.
 */
public interface ValuePredicate<T> {
		boolean test(T val);
}
