/*
 * Holds one filter group: its id, name, a logical operator code, parent id, and the in and ex
 * relation types with their left and right codes. Every field starts null, and each setter stores
 * its argument unchanged.
 */
package com.renvavex.carboncore.model2;

/**
 * One filter group (one filter-group row), a node in a tree linked by parentId. Nothing here checks
 * that the parent exists or that the links form no cycle.
 */
public final class Dimension {

    private Long id;
    
    private String name;

    /**
     * An Integer code with no allowed set of values defined here; null until set.
     */
    private Integer logicalOperator;

    /**
     * Stored as given; nothing in this class treats null or any other value as special.
     */
    private Long parentId;

    /**
     * The in and ex fields form two parallel sets of three, each a relation type with its left and
     * right codes. Each of the six is set on its own, so one set may be only partly filled.
     */
    private String inRelationType;

    private String exRelationType;

    private String inLeftCode;

    private String exLeftCode;

    private String inRightCode;

    private String exRightCode;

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

    public final Long getParentId() {
	return parentId;
    }

    public final void setParentId(Long parentId) {
	this.parentId = parentId;
    }

    public final String getInRelationType() {
	return inRelationType;
    }

    public final void setInRelationType(String inRelationType) {
	this.inRelationType = inRelationType;
    }

    public final String getExRelationType() {
	return exRelationType;
    }

    public final void setExRelationType(String exRelationType) {
	this.exRelationType = exRelationType;
    }

    public final String getInLeftCode() {
	return inLeftCode;
    }

    public final void setInLeftCode(String inLeftCode) {
	this.inLeftCode = inLeftCode;
    }

    public final String getExLeftCode() {
	return exLeftCode;
    }

    public final void setExLeftCode(String exLeftCode) {
	this.exLeftCode = exLeftCode;
    }

    public final String getInRightCode() {
	return inRightCode;
    }

    public final void setInRightCode(String inRightCode) {
	this.inRightCode = inRightCode;
    }

    public final String getExRightCode() {
	return exRightCode;
    }

    public final void setExRightCode(String exRightCode) {
	this.exRightCode = exRightCode;
    }

    public final Integer getLogicalOperator() {
	return logicalOperator;
    }

    public final void setLogicalOperator(Integer logicalOperator) {
	this.logicalOperator = logicalOperator;
    }
}
