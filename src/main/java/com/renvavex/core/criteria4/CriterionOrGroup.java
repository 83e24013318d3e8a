/*
 * An OR group of Criterion items, tagged with the item code of its first item.
 */
package com.renvavex.core.criteria4;

import com.renvavex.carbon.record.criteria.Criterion;

import java.util.Collection;

/**
 * 第二结构
 * 以首个条件的itemCode标识的or条件组
 */
public final class CriterionOrGroup extends OrGroup<Criterion> {
	
	private String itemCode;
	
	private CriterionOrGroup(Collection<Criterion> items) {
		super(items);
		// The items must be non-empty and start with a non-null criterion. The collection's
		// iteration order decides which item supplies the code.
		this.itemCode = items.iterator().next().getItemCode();
	}

	private CriterionOrGroup(String name, Collection<Criterion> items) {
		super(name, items);
		this.itemCode = items.iterator().next().getItemCode();
	}

	private String getItemCode() {
		return this.itemCode;
	}
	
}
