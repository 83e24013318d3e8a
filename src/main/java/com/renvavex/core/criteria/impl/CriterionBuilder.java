/*
 * CriterionBuilder narrows BinaryCriteriaImpl to Criterion elements. It is final and its
 * constructor private, so no outside code can create it or subclass it.
 */
package com.renvavex.core.criteria.impl;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.core.criteria4.BinaryCriteriaImpl;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;

public final class CriterionBuilder extends BinaryCriteriaImpl<Criterion> {
	private CriterionBuilder(RelationCondition relationTarget) {
		super(relationTarget);
	}
}
