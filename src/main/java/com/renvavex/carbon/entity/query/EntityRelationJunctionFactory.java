/*
 * Groups the builders for one relation path. It gives a relation criterion factory and recursion
 * criterion factories looked up by title and depth, and getRelationJunction gives the combined
 * junction.
 */
package com.renvavex.carbon.entity.query;

import com.renvavex.carbon.record.criteria.RelationJunction;

/**
 * Conditions on one relation path of an entity query: a relation criterion and recursive ones.
 */
public interface EntityRelationJunctionFactory {

    EntityRelationCriterionFactory getRelationCriterionFactory();

    EntityRecursionCriterionFactory getRecursionCriteriaFactory(String recursionTitle, Integer depth);

    RelationJunction getRelationJunction();
}
