/*
 * Serializable tree node with id, parent id, name, sort order, path and tags. The full constructor
 * rejects a null id or name with a RuntimeException and replaces a null sort order by 9999. The
 * no-argument constructor and the setters check nothing. Equality and hash code use the id alone,
 * so two nodes with the same id but different names are equal.
 */
package com.renvavex.carboncore.model2;

import java.io.Serializable;

public final class NodeInfo implements Serializable {

    /**
     * Generated serial version ID.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long parentId;
    private String name;

    /**
     * 序号排序.
     */
    private Long sortOrder;

    private String path;

    private String[] tags;

    public NodeInfo() {
    }

    public NodeInfo(Long id, Long parentId, String name, Long sortOrder, String path, String[] tags) {
	if (id == null) {
	    throw new RuntimeException("id is null. name is " + name + ";parentId is " + parentId);
	}
	if (name == null) {
	    throw new RuntimeException("name is null parentId is " + parentId + ";name is "
		    + name);
	}
	this.id = id;
	this.parentId = parentId;
	this.name = name;
	// Example: new NodeInfo(5L, 1L, "a", null, p, t) gets sortOrder 9999, while an explicit 0 is
	// kept as 0.
	this.sortOrder = sortOrder == null ? 9999L : sortOrder;
	this.path = path;
	this.tags = tags;
    }

    public final Long getId() {
	return id;
    }

    public final void setId(Long id) {
	this.id = id;
    }

    public final Long getParentId() {
	return this.parentId;
    }

    public final void setParentId(Long parentId) {
	this.parentId = parentId;
    }

    public final String getName() {
	return this.name;
    }

    public final void setName(String name) {
	this.name = name;
    }

    public final Long getSortOrder() {
	return sortOrder;
    }

    public final void setSortOrder(Long sortOrder) {
	this.sortOrder = sortOrder;
    }

    public final String getPath() {
	return path;
    }

    public final void setPath(String path) {
	this.path = path;
    }

    public final String[] getTags() {
	return tags;
    }

    public final void setTags(String[] tags) {
	this.tags = tags;
    }

    @Override
    public final int hashCode() {
	// Throws NullPointerException when id is null, as after the no-argument constructor or
	// setId(null); equals fails the same way at id.equals.
	return id.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
	if (obj != null && obj instanceof NodeInfo) {
	    NodeInfo other = (NodeInfo) obj;
	    return id.equals(other.id);
	}
	return false;
    }
}
