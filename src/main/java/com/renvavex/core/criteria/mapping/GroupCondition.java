package com.renvavex.core.criteria.mapping;

import com.valnoza.query2.LogicalConditionItem;
import com.renvavex.carboncore.model2.Dimension;

/**
 * 条件组称的实体对象, 用于表达[子]关系对应
 * 
 */
public final class GroupCondition extends LogicalConditionItem {

	/**
	 * 限定引用ID组合
	 */
	private String hostIds;
	
	/**
	 * 非限定引用ID组合
	 */
	private String guestIds;
	
	/**
	 * 限定引用绑定字段组合
	 */
	private String hostFields;
	
	/**
	 * 非限定引用绑定字段组合
	 */
	private String guestFields;
	
	/**
	 * 限定引用绑定关键字段组合
	 */
	private String hostKeys;
	
	/**
	 * 非限定引用绑定关键字段组合
	 */
	private String guestKeys;
	
	/**
	 * {@code source} is NOT accepttable to be null;
	 */
	public GroupCondition(Dimension source) {
		// The superclass reads the same dimension first.
		super(source);
		
		// Each field is a "#$#"-separated list that CriteriaBuilder splits. IDs come from the in and
		// ex relation types, fields from the in and ex left codes, and keys from the in and ex right codes.
		this.hostIds = source.getInRelationType();
		this.guestIds = source.getExRelationType();
		this.hostFields = source.getInLeftCode();
		this.guestFields = source.getExLeftCode();
		this.hostKeys = source.getInRightCode();
		this.guestKeys = source.getExRightCode();
	}

	public final String getHostIds() {
		return hostIds;
	}
	


	public final String getGuestIds() {
		return guestIds;
	}

	public final String getHostFields() {
		return hostFields;
	}

	

	public final String getGuestFields() {
		return guestFields;
	}




	public final String getHostKeys() {
		return hostKeys;
	}

	public final String getGuestKeys() {
		return guestKeys;
	}
	
}
