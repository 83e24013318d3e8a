/*
 * setJunction and attachJunction make the same assignment, so either one replaces the junction.
 * The constructor passes a null model code, so getModelCode resolves the model from the attribute
 * id. serialize is inherited unchanged, so the junction is not written to the JSON.
 */
package com.renvavex.core.criteria.impl;

import com.renvavex.carbon.record.criteria.Operator;
import com.renvavex.carbon.record.criteria.ProConJunction;

/**
 * Its operator is always Reference, and the junction is set through setJunction or attachJunction.
 */
public final class ReferenceCriterionImpl extends AbstractCriterion
		implements CriterionJunctionSetter {
	private ProConJunction junction;

	/**
	 * Leaves key, item code and junction null.
	 */
	public ReferenceCriterionImpl() {
		super();
	}

	/**
	 * Only attrId reaches the base class, so the model code stays null.
	 */
	public ReferenceCriterionImpl(String typeCode, String attrId) {
		super(null, attrId);
	}

	@Override
	public final ProConJunction getJunction() {
		return this.junction;
	}

	@Override
	public final void setJunction(ProConJunction junction) {
		this.junction = junction;
	}

	@Override
	public final void attachJunction(ProConJunction junction) {
		this.junction = junction;
	}

	@Override
	public final Operator getOperator() {
		return Operator.Reference;
	}
}
