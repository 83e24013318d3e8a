/*
 * Read-only view of a relation criterion from a host model to a guest model. Each in/ex collection
 * and the guest junction use null to mean no restriction, so a reader must treat null as "any" for
 * the in lists and as "none" for the ex lists. isUseful tells whether any of them restricts
 * anything at all.
 */
package com.renvavex.carbon.record.criteria;

import java.util.Collection;

/**
 * A criterion on the relations of the host records: which relation types and which guest
 * records they must (or must not) have, and the criteria the guest records must meet.
 */
public interface RelationCriterion {

    String getHostModelCode();

    String getGuestModelCode();

    /**
     * @return the criteria on the guest records, null when there are none
     */
    ProConJunction getGuestJunction();

    /**
     * @return the relation types the relation must be of, null for any
     */
    Collection<Long> getInRelationTypes();

    /**
     * @return the relation types the relation must not be of, null for none
     */
    Collection<Long> getExRelationTypes();

    /**
     * @return the guest record codes the relation must lead to, null for any
     */
    Collection<String> getInGuestRecordCodes();

    /**
     * @return the guest record codes the relation must not lead to, null for none
     */
    Collection<String> getExGuestRecordCodes();

    /**
     * @return whether the criterion restricts anything
     */
    boolean isUseful();
}
