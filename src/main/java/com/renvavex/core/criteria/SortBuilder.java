/*
 * Accumulates sort items in a SortItemList, translating caller keys to field names through a
 * NodeLookup. Key-based methods add nothing when the lookup returns null, so an unknown key is
 * skipped without error. Methods taking SortItem or SortableItem bypass the lookup and add their
 * values as given. getSortItems returns whatever the list's getSorted yields, and clearSorts
 * empties it.
 */
package com.renvavex.core.criteria;

import com.valnoza.aftersale.rule.NodeLookup;
import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carbon.record.SortItemFactory;
import com.renvavex.core.criteria6.SortItemList;
import com.renvavex.core.dao.model.SortableItem;

import java.util.Collection;
import java.util.List;

public class SortBuilder {
	private SortItemFactory sortItemFactory;

	private NodeLookup fieldResolver;






	private static String codeOne = "kkcmg14385";
	private static String codeTwo = "kkcm14388";
	private static String codeThree = "kkcm14389";
	private static String codeFour = "kkcm14390";
	private static String codeFive = "kkcm14391";
	private static String codeSix = "kkcm14392";



	public SortBuilder(NodeLookup fieldResolver) {

		this.fieldResolver = fieldResolver;

		sortItemFactory = new SortItemList();
	}

	/**
	 * Adds the resolved field with the given direction only if the key resolves. It returns this
	 * either way so calls can be chained.
	 */
	public final SortBuilder addSort(String key, SortDirection sortDirection) {
		String resolved;
		if ((resolved=fieldResolver.getValue(key))
				!= null) {

			sortItemFactory.addSortItem(resolved, sortDirection);
		}
		return this;
	}

	private SortBuilder addAscSort(String ascSort) {

		String resolved;
		if ((resolved=fieldResolver.getValue(ascSort))
				!= null) {

			sortItemFactory.addSortItem(resolved, SortDirection.ASC);
		}
		return this;
	}

	private SortBuilder addDescSort(String descSort) {
		String resolved;
		if ((resolved=fieldResolver.getValue(descSort))
				!= null) {

			sortItemFactory.addSortItem(resolved, SortDirection.DESC);
		}
		return this;
	}

	/**
	 * Adds the resolved field without a direction, leaving the direction to SortItemFactory's
	 * single-argument addSortItem.
	 */
	public final SortBuilder addSortByField(String key) {
		String resolved;

		if ((resolved=fieldResolver.getValue(key))
				!= null) {

			sortItemFactory.addSortItem(resolved);
		}
		return this;
	}

	/**
	 * SortableItem codes go straight to the factory without passing through fieldResolver. A null
	 * collection adds nothing.
	 */
	private SortBuilder addSortsByKeyDirection(
			Collection<SortableItem> sortableItems) {
		if (null != sortableItems) {

			sortableItems.forEach(sortableItem ->sortItemFactory.addSortItem(sortableItem.getCode(),
					sortableItem.getSortDirection()));
		}


		return this;
	}
	/**
	 * A null item is ignored instead of being passed to the factory.
	 */
	public final SortBuilder addSortItem(SortItem sortItem) {

		if(null!=sortItem){
		sortItemFactory.addSortItem(sortItem);
	}

		return this;
	}

	private SortBuilder addSortsFromEntries(
			Collection<SortableItem> sortableItems) {
		if (null != sortableItems) {
			sortableItems.forEach(sortableItem ->sortItemFactory.addSortItem(sortableItem.getCode(),
					sortableItem.getSortDirection()));

		}
		return this;
	}


	public final SortBuilder clearSorts() {
		sortItemFactory.clearSortItems();
		return this;

	}

	public final List<SortItem> getSortItems() {

		return sortItemFactory.getSorted();
	}

	/**
	 * Leaves fieldResolver and sortItemFactory null, unlike the other constructor. Any method that
	 * reaches them throws NullPointerException.
	 */
	public SortBuilder() {}
}
