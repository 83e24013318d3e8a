/*
 * Pairs a model descriptor with a referenced id. The id is set only by the constructor, because
 * its setter is private.
 */
package com.renvavex.core.field.meta;

import com.valnoza.query2.ModelDescriptor;

/**
 * 引用型的条件约束
 * 
 */
public final class RefCondition extends SourcedBase {

	private Long refId;
	
	public RefCondition(ModelDescriptor source, Long refId) {
		super(source);
		
		this.refId = refId;
	}

	public final Long getRefId() {
		return refId;
	}

	private void setRefId(Long refId) {
		this.refId = refId;
	}
	
}
