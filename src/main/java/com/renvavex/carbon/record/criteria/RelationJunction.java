/*
 * Groups the criteria for one host and guest model pair: at most one relation criterion plus any
 * number of recursion criteria. getKey tells the junction apart within its host junction. The
 * relation criterion can be null, so readers must check it before use.
 */
package com.renvavex.carbon.record.criteria;

import com.renvavex.carbon.common.FGSerializable;

import java.util.Collection;

/**
 * The criteria from a host model to one guest model: a relation criterion and recursion
 * criteria.
 */
public interface RelationJunction extends FGSerializable {

    /**
     * @return the key telling this junction apart from the others of its host junction
     */
    String getKey();

    String getHostModelCode();

    String getGuestModelCode();

    /**
     * @return the relation criterion, null when there is none
     */
    RelationCriterion getRelationCriterion();

    /**
     * @return the recursion criteria
     */
    Collection<RecursionCriterion> getRecursionCriterion();
}
