package com.renvavex.core.criteria.impl;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.core.criteria4.BinaryCriteriaImpl;
import com.renvavex.core.relation.criteria.target.RelationTarget;

public final class CriterionBuilder extends BinaryCriteriaImpl<Criterion> {
	/**
	 * The constructor is private, so only this class can create instances.
	 */
	private CriterionBuilder(RelationTarget relationTarget) {
		super(relationTarget);
	}
}
