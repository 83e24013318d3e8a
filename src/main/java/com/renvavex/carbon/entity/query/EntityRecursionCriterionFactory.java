/*
 * Gives the recursion criterion that the factory was built for.
 */
package com.renvavex.carbon.entity.query;

import com.renvavex.carbon.record.criteria.RecursionCriterion;

/**
 * Condition that follows a relation recursively (to a given depth).
 */
public interface EntityRecursionCriterionFactory {

    RecursionCriterion getRelationCriterion();
}
