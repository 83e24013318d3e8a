package com.renvavex.carbon.record;

import com.renvavex.carbon.common.RelationQueryParam;

/**
 * Builds the parameter of a relation query: the relation criterion and the sorting of the host
 * and of the guest records.
 */
public interface QueryRelationParamFactory {

    /**
     * @return the factory of the relation criterion
     */
    BothRelationCriterionFactory getRelationCriterionFactory();

    /**
     * @return the sorting of the guest records
     */
    SortItemFactory getGuestSortedFactory();

    /**
     * @return the sorting of the host records
     */
    SortItemFactory getHostSortedFactory();

    /**
     * @return the parameter as built so far
     */
    RelationQueryParam getQueryParam();
}
