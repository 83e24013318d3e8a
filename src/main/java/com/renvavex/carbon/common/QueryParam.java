/*
 * Mutable pair of a criteria junction and a list of sort items, filled through the constructor or
 * setters; with the no-argument constructor both start null.
 */
package com.renvavex.carbon.common;

import com.renvavex.carbon.record.criteria.ProConJunction;

import java.util.List;

/**
 * The criteria of a record query and its sorting.
 */
public class QueryParam {

	private ProConJunction conJunction;
	/**
	 * Stored as given, not copied, so later changes to the caller's list show here.
	 */
	private List<SortItem> sortItems;

	public QueryParam() {
	}

	public QueryParam(ProConJunction conJunction, List<SortItem> sortItems) {
		this.conJunction = conJunction;
		this.sortItems = sortItems;
	}

	public ProConJunction getConJunction() {
		return conJunction;
	}

	public void setConJunction(ProConJunction conJunction) {
		this.conJunction = conJunction;
	}

	public List<SortItem> getSortItems() {
		return sortItems;
	}

	public void setSortItems(List<SortItem> sortItems) {
		this.sortItems = sortItems;
	}
}
