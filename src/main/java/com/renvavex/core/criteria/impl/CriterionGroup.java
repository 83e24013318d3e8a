/*
 * Contract for a group that is both a ProConJunction and a CriterionCollector. It takes relation
 * junctions, plain string values, nested junctions and a set of criteria.
 */
package com.renvavex.core.criteria.impl;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RelationJunction;
import com.renvavex.core.criteria.model.CriterionCollector;

import java.util.Collection;

public interface CriterionGroup extends ProConJunction, CriterionCollector {

	public void addRelation(RelationJunction relation);

	/**
	 * The bound lets callers pass a collection typed to any RelationJunction subtype.
	 */
	public <T extends RelationJunction> void addRelations(Collection<T> relations);

	public void addValue(String value);

	public void addValues(Collection<String> values);

	public void addJunction(ProConJunction junction);

	public void setCriterions(Collection<? extends Criterion> criterions);
}
