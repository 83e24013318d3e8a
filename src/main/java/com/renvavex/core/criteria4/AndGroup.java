/*
 * An AND item group that republishes addItem and setItems as public, so it can serve as an
 * ItemCollector.
 */
package com.renvavex.core.criteria4;

import com.renvavex.carbon.enun.LagicalOperator;

import java.util.Collection;

/**
 * 元素之间为and关系的条件组
 */
public final class AndGroup<T> extends CriteriaGroup<T> implements ItemCollector<T>{

	private AndGroup(Collection<T> items) {
		super.setOperator(LagicalOperator.AND);
		super.setItems(items);
	}

	private AndGroup(String name, Collection<T> items) {
		super(name);
		super.setOperator(LagicalOperator.AND);
		super.setItems(items);
	}

	@Override
	public final void addItem(T item) {
		super.addItem(item);
	}
	
	@Override
	public final void setItems(Collection<T> items) {
		super.setItems(items);
	}
	
	
}
