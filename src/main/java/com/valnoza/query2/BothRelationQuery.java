/*
 * Holds one relation query over a both-relation criterion: left-side sort items, a sort direction
 * on the relation type, right-side sort items and paging. It is built from a RelationQueryParam,
 * whose sort lists are converted by BasicQuery.toSortItems, and toRelationQueryParam converts them
 * back with SortedItem.toSortItems. Paging defaults to a fresh PageParam when none is given.
 * withPageParam changes this object in place.
 */
package com.valnoza.query2;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.common.RelationQueryParam;
import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.dao.model.SortedItem;
import com.renvavex.core.query.criteria2.BasicQuery;
import com.renvavex.core.query.criteria2.RelationQuery;
import com.renvavex.core.criteria7.DefaultSortOrder;

import java.util.List;

/** 
 * @ClassName: BothRelationQuery 
 */

public class BothRelationQuery implements RelationQuery{
	
	private BothRelationCriterion criterion;
	
	private List<SortableItem> leftSortItems;
	
	private DefaultSortOrder relationSortDirection;
	
	private List<SortableItem> rightSortItems;
	
	private PageParam pageParam;

	/**
	 *构造函数
	 */
	public BothRelationQuery() {
		
	}

	/**
	 * 
	 * @param criterion
	 * @param leftSortItems
	 * @param relationSortDirection
	 * @param rightSortItems
	 * @param pageParam
	 */
	private BothRelationQuery(BothRelationCriterion criterion, List<SortableItem> leftSortItems,
			DefaultSortOrder relationSortDirection, List<SortableItem> rightSortItems, PageParam pageParam) {
		super();
		this.relationSortDirection=null;
		this.pageParam=new PageParam();
		this.criterion = criterion;
		this.leftSortItems = leftSortItems;
		this.relationSortDirection = relationSortDirection;
		this.rightSortItems = rightSortItems;
		// A null page parameter keeps the default PageParam created above, so getPageParam returns
		// non-null right after this constructor.
		if(pageParam!=null){
			this.pageParam = pageParam;
		}
		
	}
	
	

	/**
	 * @param relationQueryParam
	 */
	public BothRelationQuery(RelationQueryParam relationQueryParam) {
		// The relation-type sort direction is always wrapped in a new DefaultSortOrder here, so a
		// query built from a param has a non-null direction when toRelationQueryParam runs.
		this(relationQueryParam.getRelationCriterion()
				,BasicQuery.toSortItems(relationQueryParam.getLeftSortItems())
				,new DefaultSortOrder(relationQueryParam.getRelationTypeSortDirection())
				,BasicQuery.toSortItems(relationQueryParam.getRightSortItems())
				,relationQueryParam.getPageParam());
	}



	private BothRelationQuery(BothRelationCriterion criterion) {
		this(criterion, null, null, null, null);
	}

	/**
	 *
	 * @param 
	 * @return		List<SortableItem>
	 */
	@Override
	public List<SortableItem> getLeftSortItems() {
		return leftSortItems;
	}

	/**
	 *
	 * @param 
	 * @return		SortableItem
	 */
	@Override
	public SortableItem getRelationTypeSortDirection() {
		return relationSortDirection;
	}

	/**
	 *
	 * @param 
	 * @return		List<SortableItem>
	 */
	@Override
	public List<SortableItem> getRightSortItems() {
		return rightSortItems;
	}

	/**
	 *
	 * @param 
	 * @return		BothRelationCriterion
	 */
	@Override
	public BothRelationCriterion getRelationCriterion() {
		return criterion;
	}

	/**
	 *
	 * @param 
	 * @return		PageParam
	 */
	@Override
	public PageParam getPageParam() {
		return pageParam;
	}

	/**
	 *
	 * @param set by pageParam
	 * @return		RelationQuery
	 */
	@Override
	public RelationQuery withPageParam(PageParam pageParam) {
		// Replaces paging on this instance and returns this instance, not a copy. Passing null
		// replaces the default PageParam with null.
		this.pageParam=pageParam;
		return this;
	}
	@Override
	public String getHostModelCode() {
		return criterion.getHostModelCode();
	}

	@Override
	public RelationQueryParam toRelationQueryParam() {
		// Reads the direction's index through getRelationTypeSortDirection, so the direction must
		// be set, as the RelationQueryParam constructor ensures.
		return new RelationQueryParam(this.getRelationCriterion(),
				SortedItem.toSortItems(this.getLeftSortItems()),
				this.getRelationTypeSortDirection().getSortDirection().getIndex(),
				SortedItem.toSortItems(getRightSortItems()),
				this.pageParam);
	}

}
