/*
 * An item group whose operator is fixed to OR at construction. It stores the given items by
 * reference and optionally takes a name.
 */
package com.renvavex.core.criteria4;

import com.renvavex.carbon.enun.LagicalOperator;

import java.util.Collection;

public class OrGroup<T extends Object>extends CriteriaGroup<T>{

	public OrGroup(Collection<T> items) {
		super.setOperator(LagicalOperator.OR);
		super.setItems(items);
	}

	public OrGroup(String name, Collection<T> items) {
		super(name);
		super.setOperator(LagicalOperator.OR);
		super.setItems(items);
	}
	
	
	
}
