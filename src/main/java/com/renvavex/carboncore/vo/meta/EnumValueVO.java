/*
 * Holds a parent id, a record value and an array of entity value strings. All three are set once
 * in the constructor and exposed only through getters.
 */
package com.renvavex.carboncore.vo.meta;

import java.io.Serializable;

public class EnumValueVO implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private Long parentId;
	
	private Long recordValue;
	
	private String[] entityValues;

	public EnumValueVO(Long parentId, Long recordValue, String[] entityValues) {
		this.parentId = parentId;
		this.recordValue = recordValue;
		this.entityValues = entityValues;
	}

	public Long getParentId() {
		return parentId;
	}

	public Long getRecordValue() {
		return recordValue;
	}

	/**
	 * Hands back the stored array itself, not a copy.
	 */
	public String[] getEntityValues() {
		return entityValues;
	}

}
