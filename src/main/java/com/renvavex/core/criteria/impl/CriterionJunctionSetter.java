/*
 * Adds attachJunction to ReferenceCriterion as a second way to set the junction.
 */
package com.renvavex.core.criteria.impl;

import com.renvavex.carbon.record.criteria.ProConJunction;

public interface CriterionJunctionSetter extends ReferenceCriterion {
	public void attachJunction(ProConJunction junction);
}
