/*
 * Deprecated condition group that sets the logical operator on the inherited CriteriaGroup and
 * keeps a level, label and order. Its constructor and getters are all private.
 */
package com.renvavex.core.criteria.mapping;

import com.renvavex.carbon.enun.LagicalOperator;
import com.renvavex.core.criteria4.CriteriaGroup;

/**
 * 查询信息实体(已废弃)
 */
@Deprecated
public final class LegacyCondition extends CriteriaGroup {

	private Integer level;
	private String label;
	private Integer order;
	
	private LegacyCondition(Integer level, String label, LagicalOperator operator, Integer order) {
		super.setOperator(operator);
		this.level = level;
		this.label = label;
		this.order = order;
	}
	
	
	private Integer getLevel() {
		return level;
	}

	private String getLabel() {
		return label;
	}
	

	/**
	 * Returns the order, not the label.
	 */
	private Integer getName() {
		return order;
	}
	
	
}
