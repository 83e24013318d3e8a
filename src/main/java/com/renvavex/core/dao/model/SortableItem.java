/*
 * A NamedItem that also carries a sort direction and can turn itself into a SortItem.
 */
package com.renvavex.core.dao.model;

import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.enun.SortDirection;

/**
 * SortableItem
 */
public interface SortableItem extends NamedItem {

	public SortDirection getSortDirection();
	
	public SortItem toSortItem();
}
