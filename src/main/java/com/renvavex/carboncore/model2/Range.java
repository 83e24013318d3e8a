package com.renvavex.carboncore.model2;

/**
 * One app-editable enum item (id, parent id, name and order).
 *
 */
public final class Range {

    /**
     * Both ids are nullable, and nothing checks them.
     */
    private Long id;

    private Long parentId;

    private String name;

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

    /**
     * Returns 9999 until setOrder is called, and null if it was set to null.
     */
    public final Long getOrder() {
	return order;
    }

    public final void setOrder(Long order) {
	this.order = order;
    }
}
