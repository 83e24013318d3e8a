/*
 * Describes a criterion in which a relation condition links a left root composite group and a
 * right one, and both sides can be set.
 */
package com.renvavex.core.criteria4;

import com.renvavex.hydrocarbon.bond.relation.RelationCondition;

/**
 * CriteriaSource is extended without a type argument, so its inherited members are raw here.
 */
public interface BinaryCriteria<T> extends CriteriaSource{
	/**
	 * 关系条件
	 * @return
	 */
	public RelationCondition getCondition();
	
	public RootCompositeGroup<T> getLeft();
	
	public RootCompositeGroup<T> getRight();
	
	public void setLeft(RootCompositeGroup<T> left);
	public void setRight(RootCompositeGroup<T> right);
	
}
