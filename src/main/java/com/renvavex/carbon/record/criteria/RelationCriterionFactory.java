/*
 * Builds the relation criterion from one host model to one guest model. The setters return the
 * factory for chaining, criteria on the guest records go through getGuestJunctionFactory, and
 * getRelationCriterion can return null when nothing restricts, so callers must check for null.
 */
package com.renvavex.carbon.record.criteria;

import java.util.Collection;

/**
 * Builds the relation criterion from a host model to a guest model.
 */
public interface RelationCriterionFactory {

    RelationCriterionFactory setInRelationTypes(Collection<Long> inRelationTypes);

    RelationCriterionFactory setInGuestCodes(Collection<String> inGuestCodes);

    /**
     * @return the factory of the criteria on the guest records
     */
    ProConJunctionFactory getGuestJunctionFactory();

    /**
     * @return the criterion as built so far, null when it restricts nothing
     */
    RelationCriterion getRelationCriterion();

    String getHostModelCode();

    String getGuestModelCode();
}
