/*
 * Extends a mutable relation criterion with host-side setters for the host junction and the host
 * record codes.
 */
package com.renvavex.core.criteria.model;

import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.carbon.record.criteria.ProConJunction;

import java.util.Collection;

/**
 * A relation criterion that filters both sides: host and guest junctions, host record codes.
 */
public interface BothRelation extends BothRelationCriterion, MutableRelation {

	/**
	 * Criteria the host records must meet.
	 */
	void setHostJunction(ProConJunction hostJunction);

	/** Same as setAllowedKeys. */
	void setInHostCodes(Collection<String> hostCodes);

	/** Same as setDeniedKeys. */
	void setExHostCodes(Collection<String> hostCodes);
}
