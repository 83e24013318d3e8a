package com.renvavex.core.criteria.mapping;

import com.renvavex.carbon.enun.LagicalOperator;
import com.renvavex.carboncore.model2.Dimension;

/**
 * 逻辑组称的实体对象, 用于表达实体封装数据查询逻辑
 * 
 */
public class LogicalCondition {

	/**
	 * 主键ID
	 */
	private Long id;

	/**
	 * 条件编码
	 */
	private String name;

	/**
	 * 级联操作符
	 */
	private LagicalOperator operator;

	/**
	 * 父组称ID
	 */
	private Long groupId;
	
	/**
	 * The operator is resolved from the dimension's logical operator, and the group ID is its parent ID. The
	 * source must not be null.
	 */
	public LogicalCondition (Dimension source) {
		this.id = source.getId();
		this.name = source.getName();
		this.operator = LagicalOperator.getOperator(source.getLogicalOperator());
		this.groupId = source.getParentId();
	}
	
	public final Long getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final LagicalOperator getOperator() {
		return operator;
	}

	public final Long getGroupId() {
		return groupId;
	}
	
}
