/*
 * Declares a builder for a relation criterion. Restrict the host side through the chainable code
 * setter, fill guest-side criteria through the returned junction factory, then read the criterion.
 */
package com.renvavex.carbon.record;

import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.carbon.record.criteria.ProConJunctionFactory;

import java.util.Collection;

/**
 * Builds a relation criterion with criteria on both the host and the guest records.
 */
public interface BothRelationCriterionFactory {

    BothRelationCriterionFactory setInHostCodes(Collection<String> inHostCodes);

    /**
     * @return the factory of the criteria on the guest records
     */
    ProConJunctionFactory getGuestJunctionFactory();

    /**
     * @return the criterion as built so far
     */
    BothRelationCriterion getRelationCriterion();
}
