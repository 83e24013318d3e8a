/*
 * Criterion that holds a ProConJunction, read with getJunction and replaced with setJunction.
 */
package com.renvavex.core.criteria.impl;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;

public interface ReferenceCriterion extends Criterion {
	public ProConJunction getJunction();

	public void setJunction(ProConJunction junction);

}
