package com.renvavex.carboncore.model2;

/**
 * One enum item: a string name and value under a parent item. Nothing here enforces that names are
 * unique under a parent.
 */
public final class ConfigEntry {

	private Long id;

	private Long parentId;

	private String name;

	private String value;

	/**
	 * 序号排序.
	 */
	private Long order = 9999L;

	public final Long getId() {
		return id;
	}

	public final void setId(Long id) {
		this.id = id;
	}

	public final Long getParentId() {
		return parentId;
	}

	public final void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returns 9999 until setOrder is called.
	 */
	public final Long getOrder() {
		return order;
	}

	public final void setOrder(Long order) {
		this.order = order;
	}
}
