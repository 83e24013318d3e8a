/*
 * A read-only view of a binary criterion: a relation condition with left and right AND composite
 * groups, typed with T as a CriteriaSource.
 */
package com.renvavex.core.criteria4;

import com.renvavex.hydrocarbon.bond.relation.RelationCondition;

public interface BinaryCriteriaView<T> extends CriteriaSource<T>{
	/**
	 * 关系条件
	 * @return
	 */
	public RelationCondition getCondition();
	
	public AndCompositeGroup getLeft();
	
	public AndCompositeGroup getRight();
	
}
