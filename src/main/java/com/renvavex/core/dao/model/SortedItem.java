/*
 * A CodedItem with a sort direction, defaulting to descending, that converts to and from SortItem
 * using the direction's index. The static helper maps a list of sortable items to SortItems.
 */
package com.renvavex.core.dao.model;

import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.enun.SortDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * SortedItem
 */
public class SortedItem extends CodedItem implements SortableItem {

	/**
	 * Stays DESC unless a constructor supplies another direction.
	 */
	private SortDirection direction = SortDirection.DESC;
	
	private SortedItem(String code) {
		super(code);
	}
	
	public SortedItem(String code, SortDirection direction) {
		super(code);
		
		// A null direction keeps the DESC default.
		if (direction!=null)
			this.direction = direction;
	}
	
	public SortedItem(SortItem sortItem) {
		super(sortItem.getItemCode());
		
		// any other direction value keeps the default DESC
		if (sortItem.getSortDirection() == SortDirection.ASC.getIndex()) {
			this.direction = SortDirection.ASC;
		}
	}

	/**
	 * @return the direction
	 */
	public final SortDirection getSortDirection() {
		return direction;
	}
	
	/* (non-Javadoc)
	 * @see com.renvavex.core.dao.model.SortableItem#toSortItem()
	 */
	@Override
	public final SortItem toSortItem() {
		// Stores the direction as its index, which the SortItem constructor above reads back when
		// comparing against ASC.
		return new SortItem(this.getCode(), this.direction.getIndex());
	}

	public static List<SortItem> toSortItems(List<SortableItem> sortableItems) {
		
		// A null input returns null, while an empty list returns an empty list; order is
		// preserved.
		List<SortItem> sortItems = null;
		
		if (sortableItems != null) {
			sortItems = new ArrayList<SortItem>();
			
			for (SortableItem item: sortableItems) {
				sortItems.add(item.toSortItem());
			}
		}
		
		return sortItems;
	}
}
