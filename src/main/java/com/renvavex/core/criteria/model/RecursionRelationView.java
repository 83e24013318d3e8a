/*
 * Adds setters for depth, guest junction and host and guest record codes to a RecursionCriterion.
 * It also adds getters for the host codes, which RelationLink uses to serialize them.
 */
package com.renvavex.core.criteria.model;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RecursionCriterion;

import java.util.Collection;

/**
 * A recursion criterion (a relation followed repeatedly, up to a depth) that can be configured.
 */
public interface RecursionRelationView extends RecursionCriterion {

	/** Null leaves the depth open. */
	void setDepth(Integer depth);

	/**
	 * Null when no depth was set.
	 */
	Integer getDepth();

	void setGuestJunction(ProConJunction guestJunction);

	/**
	 * Host record codes allowed and, below, denied.
	 */
	void setInHostCodes(Collection<String> codes);

	void setExHostCodes(Collection<String> codes);

	void setInGuestCodes(Collection<String> codes);

	void setExGuestCodes(Collection<String> codes);

	/** Same as setInGuestCodes. */
	void setAllowedCodes(Collection<String> codes);

	/** Same as setExGuestCodes. */
	void setDeniedCodes(Collection<String> codes);

	Collection<String> getInHostRecordCodes();

	Collection<String> getExHostRecordCodes();
}
