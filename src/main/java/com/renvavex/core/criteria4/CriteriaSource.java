/*
 * Common contract for criteria nodes: the logical operator that combines a node's items, and the
 * items themselves.
 */
package com.renvavex.core.criteria4;

import com.renvavex.carbon.enun.LagicalOperator;

import java.util.Collection;

/**
 * 用于实现嵌套语句结构
 *
 */
public interface CriteriaSource<T> {

	/**
	 * 此结构中的逻辑类型
	 * @return
	 */
	LagicalOperator getOperator();

	Collection<T> getItems();

	
}
