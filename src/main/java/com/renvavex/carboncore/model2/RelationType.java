/*
 * Mutable description of a relation type between a left and a right model, identified by model
 * codes, with an optional reverse type, a cardinality, a storage group and a usable flag. Fields
 * are set one by one through setters, with no checks.
 */
package com.renvavex.carboncore.model2;

import com.renvavex.carboncore.model.Cardinality;

/**
 * Mutable relation type description. Every boxed field may be null until set, and usable defaults to
 * false.
 */
public final class RelationType {

	private Long id;
	private String name;
	private String leftModelCode;
	private String rightModelCode;
	/**
	 * Zero means the relation type has no reverse type.
	 */
	private Long reverseTypeId;
	/**
	 * ONE or MANY; null until set, since there is no default.
	 */
	private Cardinality cardinality;
	private Long storageGroup;
	/**
	 * A primitive, so a new instance reads false until setUsable(true) is called.
	 */
	private boolean usable;

// Getters and setters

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

	public final String getLeftModelCode() {
		return leftModelCode;
	}

	public final void setLeftModelCode(String leftModelCode) {
		this.leftModelCode = leftModelCode;
	}

	public final String getRightModelCode() {
		return rightModelCode;
	}

	public final void setRightModelCode(String rightModelCode) {
		this.rightModelCode = rightModelCode;
	}

	/**
	 * Returns null while unset, which differs from the zero that marks no reverse type; callers
	 * must handle both.
	 */
	public final Long getReverseTypeId() {
		return reverseTypeId;
	}

	public final void setReverseTypeId(Long reverseTypeId) {
		this.reverseTypeId = reverseTypeId;
	}

	public final Cardinality getCardinality() {
		return cardinality;
	}

	public final void setCardinality(Cardinality cardinality) {
		this.cardinality = cardinality;
	}

	public final Long getStorageGroup() {
		return storageGroup;
	}

	public final void setStorageGroup(Long storageGroup) {
		this.storageGroup = storageGroup;
	}

	public final boolean isUsable() {
		return usable;
	}

	public final void setUsable(boolean usable) {
		this.usable = usable;
	}
}
