/*
 * Identifies items by module, code and a collection of ids, with no setters. The dotted full name
 * is built once in the constructor and returned unchanged afterwards.
 */
package com.renvavex.core.model2;

import java.util.Collection;

public final class ItemKey {
	
	private String module; //模块名
	
	private String code;
	
	private Collection<Long> ids;
	
	private String fullName;
	
	public ItemKey(String app , String module, String code, Collection<Long> ids) {
		super();
		this.module = module;
		// The caller's collection is kept as the same reference, and getIds hands that same
		// reference back.
		this.ids = ids;
		this.code = code;
		// The app value is used only here: ("crm", "user", "name", ids) gives crm.user.name, and a
		// null part becomes the text null.
		this.fullName = app + "." + this.module + "." + this.code;
	}

	public final String getFullName() {
		return fullName;
	}

	public final String getModule() {
		return module;
	}


	public final Collection<Long> getIds() {
		return ids;
	}


	public final String getCode() {
		return code;
	}

}
