package com.renvavex.carbon.record.criteria;

import com.renvavex.carbon.common.FGSerializable;

import java.util.Collection;

/**
 * The criteria of one model: its plain criteria and its relation junctions (criteria on the
 * related records), all of which must hold.
 */
public interface ProConJunction extends ConJunction, FGSerializable {

    /**
     * @return the junctions to related models
     */
    Collection<RelationJunction> getRelationJunctions();

    /**
     * @return whether the junction holds any criterion at all
     */
    boolean isUseful();
}
