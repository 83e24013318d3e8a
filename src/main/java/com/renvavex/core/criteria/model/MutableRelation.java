package com.renvavex.core.criteria.model;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RelationCriterion;

/**
 * A relation criterion whose allowed/denied relation types and record codes, and whose guest
 * junction, can be set.
 */
public interface MutableRelation extends RelationCriterion, RelationTarget {

	void setGuestJunction(ProConJunction guestJunction);
}
