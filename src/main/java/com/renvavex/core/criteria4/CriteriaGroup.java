/*
 * Base item group holding a name, a logical operator and a collection of items, all filled in by
 * subclasses.
 */
package com.renvavex.core.criteria4;

import com.renvavex.carbon.enun.LagicalOperator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * 第一结构
 * 约束子类填充的有且仅有第一结构属性
 */
public abstract class CriteriaGroup<T> implements CriteriaSource<T> {
	
	
	private String name;
	/**
	 * Starts empty. setItems swaps in the caller's collection without copying, and addItem appends
	 * to whichever collection is current, so it must be mutable.
	 */
	private Collection<T> items = new ArrayList<T>();
	private LagicalOperator operator;

	protected final void setOperator(LagicalOperator operator) {
		this.operator = operator;
	}
	
	public CriteriaGroup(){}

	protected void setItems(Collection<T> items) {
		this.items = items;
	}
	
	protected void addItem(T item) {
		this.items.add(item);
	}

	@Override
	public final LagicalOperator getOperator() {
		return this.operator;
	}

	@Override
	public final Collection<T> getItems() {
		// The returned view is read-only but live, so later addItem calls show through it.
		return Collections.unmodifiableCollection(items);
	}

	public CriteriaGroup(String name) {
		super();
		this.name = name;
	}
	
	private String getName() {
		return name;
	}

	
	
}
