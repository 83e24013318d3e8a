/*
 * Mutable holder for one enum item's id, name, code, parent id and state, with plain getters and
 * setters.
 */
package com.renvavex.core.metadata;

/**
 * enum type value
 *
 */
public final class EnumValue {
	
	private Long id;
	
	private String name;
	
	private String code;
	
	private Long parentId;
	
	private int state;
	
	/**
	 * New instances start at STATE_ENABLED (1); 2 marks a disabled item, the same value
	 * EnumMetadataBase sets on nodes added without a config item.
	 */
	private static int STATE_ENABLED = 1; // 可用
	 
	private static int STATE_DISABLED = 2; // 停用
	
	
	/**
	 * The argument order puts parentId before code.
	 */
	public EnumValue(Long id, String name, Long parentId, String code) {
		this.state = STATE_ENABLED;
		this.id = id;
		this.name = name;
		this.code = code;
		this.parentId = parentId;
	}

	public final Long getId() {
		return id;
	}

	public final void setId(Long id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}
	
	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final Long getParentId() {
		return parentId;
	}

	public final void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

}
