/*
 * Lets a RelationJunction be filled in: its relation criterion set and recursion criteria added.
 */
package com.renvavex.core.criteria.model;

import com.renvavex.carbon.record.criteria.RecursionCriterion;
import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.carbon.record.criteria.RelationJunction;

/**
 * A relation junction whose relation criterion and recursion criteria can be set.
 */
public interface MutableRelationJunction extends RelationJunction {

	/**
	 * Replaces any criterion set before.
	 */
	void setRelationCriterion(RelationCriterion relationCriterion);

	/**
	 * Adds one more recursion criterion; earlier ones are kept.
	 */
	void addRecursionCriterion(RecursionCriterion recursionCriterion);
}
