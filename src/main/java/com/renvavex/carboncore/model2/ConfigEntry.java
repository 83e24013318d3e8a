package com.renvavex.carboncore.model2;

/**
 * A string key and value within a group. Nothing here enforces that keys are unique in a group.
 */
public final class ConfigEntry {

	private Long id;

	private Long groupId;

	private String key;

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

	public final Long getGroupId() {
		return groupId;
	}

	public final void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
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
