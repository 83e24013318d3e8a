/*
 * Builds one recursion criterion along a relation type. setInHostCodes returns the factory for
 * chaining, and getRecursionCriterion reflects only what was set before the call, so the host
 * codes must be set first.
 */
package com.renvavex.carbon.record.criteria;

import java.util.Collection;

/**
 * Builds a recursion criterion along one relation type.
 */
public interface RecursionCriterionFactory {

    /**
     * Restricts the records the recursion starts from.
     */
    RecursionCriterionFactory setInHostCodes(Collection<String> inHostCodes);

    /**
     * @return the criterion as built so far
     */
    RecursionCriterion getRecursionCriterion();

    String getGuestModelCode();
}
