package com.renvavex.core.field.meta;

import com.valnoza.query2.ModelDescriptor;

/**
 * 只用于表达状态约束的配置项
 * 
 */
public final class FlagCondition extends SourcedBase {
	
	private boolean enabled = false;
	
	private boolean visible = false;

	
	/**
	 * Both flags are set only here and have no setters, so they never change afterwards.
	 */
	public FlagCondition(ModelDescriptor source, boolean enable, boolean visible) {
		super(source);
		
		this.enabled = enable;
		this.visible = visible;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final boolean isVisible() {
		return visible;
	}

}
