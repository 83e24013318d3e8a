/*
 * Adds a guest junction setter, plus alias setters for the relation type and guest code lists, to
 * a RelationCriterion that is also a RelationTarget.
 */
package com.renvavex.core.criteria.model;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RelationCriterion;

import java.util.Collection;

/**
 * A relation criterion whose allowed/denied relation types and record codes, and whose guest
 * junction, can be set.
 */
public interface MutableRelation extends RelationCriterion, RelationTarget {

	/**
	 * Criteria the guest records must meet.
	 */
	void setGuestJunction(ProConJunction guestJunction);

	/** Same as setAllowedRelations. */
	void setInTypeIds(Collection<Long> typeIds);

	/** Same as setDeniedRelations. */
	void setExTypeIds(Collection<Long> typeIds);

	/** Same as setAllowedCodes. */
	void setInGuestCodes(Collection<String> guestCodes);

	/** Same as setDeniedCodes. */
	void setExGuestCodes(Collection<String> guestCodes);
}
