package com.renvavex.carbon.record.criteria;

import java.util.Collection;

/**
 * A relation criterion with criteria on both sides: on the host records as well as on the guest
 * records.
 */
public interface BothRelationCriterion extends RelationCriterion {

    /**
     * @return the criteria on the host records, null when there are none
     */
    ProConJunction getHostJunction();

    /**
     * @return the host record codes the relation must start from, null for any
     */
    Collection<String> getInHostRecordCodes();
}
