/*
 * Read-only view of one recursion criterion: the host and guest models, the relation type it
 * follows with its group, and the restrictions on the records it reaches. A null guest junction or
 * a null code collection means no restriction of that kind.
 */
package com.renvavex.carbon.record.criteria;

import java.util.Collection;

/**
 * A criterion that follows one relation type recursively from the host records.
 */
public interface RecursionCriterion {

    String getHostModelCode();

    String getGuestModelCode();

    /**
     * @return the relation type followed
     */
    Long getRelationType();

    /**
     * @return the relation type group (the link) the criterion belongs to
     */
    Long getGorupId();

    /**
     * @return the criteria on the records reached, null when there are none
     */
    ProConJunction getGuestJunction();

    /**
     * @return the record codes that must be reached, null for any
     */
    Collection<String> getInGuestRecordCodes();

    /**
     * @return the record codes that must not be reached, null for none
     */
    Collection<String> getExGuestRecordCodes();
}
