/*
 * Immutable, serializable pairing of an item code with an int sort direction.
 */
package com.renvavex.carbon.common;

import com.renvavex.carbon.enun.SortDirection;

import java.io.Serializable;

/**
 * Sorting by one item: its code and the direction as SortDirection's index (1 descending, 2
 * ascending).
 */
public class SortItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String itemCode;
	/**
	 * Kept as the int index rather than the enum, so any int is accepted without a check.
	 */
	private final int sortDirection;

	/**
	 * Sorts descending.
	 */
	public SortItem(String itemCode) {
		// Takes the index from SortDirection.DESC, so the default follows that enum's value.
		this(itemCode, SortDirection.DESC.getIndex());
	}

	public SortItem(String itemCode, int sortDirection) {
		this.itemCode = itemCode;
		this.sortDirection = sortDirection;
	}

	public String getItemCode() {
		return itemCode;
	}

	public int getSortDirection() {
		return sortDirection;
	}
}
