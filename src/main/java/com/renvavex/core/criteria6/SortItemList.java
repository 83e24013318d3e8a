/*
 * Keeps sort items in the order they are added. Each add method skips a null item code, item or
 * list and returns this for chaining.
 */
package com.renvavex.core.criteria6;

import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carbon.record.SortItemFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序条件集合。
 */
public final class SortItemList implements SortItemFactory
{

	private List<SortItem> sortItems = new ArrayList<SortItem>();

	@Override
	public final SortItemFactory addSortItem(final String itemCode, final SortDirection sortDirection) {
		if (itemCode != null)
			this.sortItems.add(new SortItem(itemCode, sortDirection.getIndex()));
		return this;
	}

	@Override
	public final SortItemFactory addSortItem(final String itemCode) {
		if (itemCode != null)
			this.sortItems.add(new SortItem(itemCode));
		return this;
	}

	/**
	 * Replaces the list rather than emptying it. A list returned earlier by getSorted keeps its
	 * items.
	 */
	@Override
	public final SortItemFactory clearSortItems() {
		this.sortItems = new ArrayList<SortItem>();
		return this;
	}

	/**
	 * Returns the live list, not a copy. Changes made through it by a caller show up in this
	 * factory until clearSortItems swaps the list.
	 */
	@Override
	public final List<SortItem> getSorted() {
		return this.sortItems;
	}

	@Override
	public final SortItemFactory addAllSortItems(final List<SortItem> sortItems) {
		if (sortItems != null)
			this.sortItems.addAll(sortItems);
		return this;
	}

	@Override
	public final SortItemFactory addSortItem(SortItem sortItem) {
		if (sortItem != null)
			this.sortItems.add(sortItem);
		return this;
	}
}
