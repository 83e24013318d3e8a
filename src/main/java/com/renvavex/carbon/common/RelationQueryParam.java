/*
 * Immutable query description over relations, with every field fixed in the constructor. The
 * four-argument constructor passes a null page, which by getPageParam's rule means all rows. The
 * relation-type direction is a plain int, while each sort item carries its own direction.
 */
package com.renvavex.carbon.common;

import com.renvavex.carbon.record.criteria.BothRelationCriterion;

import java.util.List;

/**
 * A query over relations: the relation criterion, the sorting of the left (host) and right
 * (guest) records, the direction of the relation-type sort (SortDirection's index) and the page.
 */
public class RelationQueryParam {

	private final BothRelationCriterion relationCriterion;
	/**
	 * The sort lists are stored as given, with no copy and no null check.
	 */
	private final List<SortItem> leftSortItems;
	/**
	 * A primitive int, so it always holds a value and no default is applied here; any int is
	 * accepted without a check.
	 */
	private final int relationTypeSortDirection;
	private final List<SortItem> rightSortItems;
	private final PageParam pageParam;

	public RelationQueryParam(BothRelationCriterion relationCriterion, List<SortItem> leftSortItems,
			int relationTypeSortDirection, List<SortItem> rightSortItems) {
		this(relationCriterion, leftSortItems, relationTypeSortDirection, rightSortItems, null);
	}

	public RelationQueryParam(BothRelationCriterion relationCriterion, List<SortItem> leftSortItems,
			int relationTypeSortDirection, List<SortItem> rightSortItems, PageParam pageParam) {
		this.relationCriterion = relationCriterion;
		this.leftSortItems = leftSortItems;
		this.relationTypeSortDirection = relationTypeSortDirection;
		this.rightSortItems = rightSortItems;
		this.pageParam = pageParam;
	}

	public BothRelationCriterion getRelationCriterion() {
		return relationCriterion;
	}

	public List<SortItem> getLeftSortItems() {
		return leftSortItems;
	}

	public int getRelationTypeSortDirection() {
		return relationTypeSortDirection;
	}

	public List<SortItem> getRightSortItems() {
		return rightSortItems;
	}

	/**
	 * The page, or null for all rows.
	 */
	public PageParam getPageParam() {
		return pageParam;
	}
}
