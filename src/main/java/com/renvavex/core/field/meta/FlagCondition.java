/*
 * Carries two flags, for creating a thumbnail and for creating an icon, together with the model
 * descriptor held by SourcedBase. Both flags are fixed at construction, since there are no
 * setters.
 */
package com.renvavex.core.field.meta;

import com.valnoza.query2.ModelDescriptor;

/**
 * 只用于表达文件缩略图与图标生成标志的配置项
 * 
 */
public final class FlagCondition extends SourcedBase {
	
	private boolean createThumbnail = false;
	
	private boolean createIcon = false;

	
	public FlagCondition(ModelDescriptor source, boolean createThumbnail, boolean createIcon) {
		super(source);
		
		this.createThumbnail = createThumbnail;
		this.createIcon = createIcon;
	}

	public final boolean isCreateThumbnail() {
		return createThumbnail;
	}

	public final boolean isCreateIcon() {
		return createIcon;
	}

}
