/*
 * Base for condition classes that carry a ModelDescriptor. The field is protected so subclasses
 * can read it directly, and the no-argument constructor leaves it null.
 */
package com.renvavex.core.field.meta;

import com.valnoza.query2.ModelDescriptor;

/**
 * 持有模型描述信息的基类
 */
public class SourcedBase {
	
	protected ModelDescriptor source;
	
	public SourcedBase(ModelDescriptor source) {
		this.source = source;
	}

	public ModelDescriptor getSource() {
		return source;
	}

	public void setSource(ModelDescriptor source) {
		this.source = source;
	}

	public SourcedBase() {	}
	
}
