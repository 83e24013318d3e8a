/*
 * Snapshots one dimension as a logical condition item: its id, its name, its parent id as owner,
 * and its logical operator resolved through LagicalOperator.getOperator. Values are copied once in
 * the constructor, and there are no setters.
 */
package com.valnoza.query2;

import com.renvavex.carbon.enun.LagicalOperator;
import com.renvavex.carboncore.model2.Dimension;

/** 
 * @ClassName: LogicalConditionItem 
 */

public class LogicalConditionItem {
	private Long itemId;
	
	private String itemName;
	
	private LagicalOperator operator;
	
	private Long ownerId;

	/**
	 * @param dimension
	 */
	public LogicalConditionItem(Dimension dimension) {
		super();
		this.itemId=dimension.getId();
		this.itemName=dimension.getName();
		this.operator=LagicalOperator.getOperator(dimension.getLogicalOperator());
		// The dimension's parent id becomes ownerId, linking this item to its parent dimension.
		this.ownerId=dimension.getParentId();
	}

	/**
	 *
	 * @param 
	 * @return		Long
	 */
	public Long getItemId() {
		return itemId;
	}

	/**
	 *
	 * @param 
	 * @return		String
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 *
	 * @param 
	 * @return		LagicalOperator
	 */
	public LagicalOperator getOperator() {
		return operator;
	}

	/**
	 *
	 * @param 
	 * @return		Long
	 */
	public Long getOwnerId() {
		return ownerId;
	}

	/**
	 *构造函数
	 */
	public LogicalConditionItem() {
		
	}

}
