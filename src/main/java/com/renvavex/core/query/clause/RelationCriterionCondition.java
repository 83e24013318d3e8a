/*
 * Wraps a RelationCriterion as a BaseNode keyed by its host model code, with no vertices. Only
 * getCriterion returns data; getName and getAlias throw UnsupportedOperationException.
 */
package com.renvavex.core.query.clause;

import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.core.query.criteria2.BaseNode;

public final class RelationCriterionCondition extends BaseNode {

	private RelationCriterion criterion;

	public RelationCriterionCondition(RelationCriterion criterion) {
		// A null criterion throws NullPointerException here, before the field is assigned.
		super(criterion.getHostModelCode(), null, null);
		this.criterion = criterion;
	}

	public RelationCriterion getCriterion() {
		return criterion;
	}

	@Override
	public String getName() {
		throw new UnsupportedOperationException("不支持的方法，请访问getCriteriaColl");
	}

	@Override
	public String getAlias() {
		throw new UnsupportedOperationException("不支持的方法，请通过其包含的GroupRecursionCriterion访问");
	}

}
