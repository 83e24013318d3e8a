/*
 * A ListCondition that also carries an id, which stays null until setId is called.
 */
package com.renvavex.core.field.meta;

import com.valnoza.query2.ModelDescriptor;

/**
 * 带ID的列表条件字段
 * 
 */
public final class IdCondition extends ListCondition {

	private Long id;

	public IdCondition(ModelDescriptor source) {
		super(source);
	}

	public final Long getId() {
		return id;
	}

	public final void setId(Long id) {
		this.id = id;
	}
	
}
