/*
 * Mutable holder for a drill-up request; callers fill the dimension codes, the two criteria
 * junctions and the sort items through setters, and all four start null. The before and after
 * junctions are separate objects, so the two filters are kept apart.
 */
package com.renvavex.carbon.common;

import com.renvavex.carbon.record.criteria.ProConJunction;

import java.util.List;
import java.util.Set;

/**
 * A drill-up over a stat model: the dimensions to group by, the criteria applied before and
 * after grouping, and the sorting of the result.
 */
public class StatUpDrillDTO {

	/**
	 * A Set, so each dimension code appears at most once.
	 */
	private Set<String> dimensionCodes;
	private ProConJunction beforeJunction;
	private ProConJunction afterJunction;
	private List<SortItem> sortItems;

	public Set<String> getDimensionCodes() {
		return dimensionCodes;
	}

	public void setDimensionCodes(Set<String> dimensionCodes) {
		this.dimensionCodes = dimensionCodes;
	}

	public ProConJunction getBeforeJunction() {
		return beforeJunction;
	}

	public void setBeforeJunction(ProConJunction beforeJunction) {
		this.beforeJunction = beforeJunction;
	}

	public ProConJunction getAfterJunction() {
		return afterJunction;
	}

	public void setAfterJunction(ProConJunction afterJunction) {
		this.afterJunction = afterJunction;
	}

	public List<SortItem> getSortItems() {
		return sortItems;
	}

	public void setSortItems(List<SortItem> sortItems) {
		this.sortItems = sortItems;
	}
}
