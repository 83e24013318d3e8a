package com.renvavex.carboncore.model2;

import com.renvavex.carboncore.model.OptionKind;

/**
 * Mutable holder for one metric. All fields start null, and setters store values without checking
 * them.
 */
public final class Metric {

	/**
	 * Boxed Long, so null means unset and is distinct from zero. Unboxing a null throws.
	 */
	private Long sequence;
	private OptionKind category;
	private String unit;
	private String label;
	private String comment;
	private String code;
	private String description;

// Getters and setters

	public final Long getSequence() {
		return sequence;
	}

	public final void setSequence(Long sequence) {
		this.sequence = sequence;
	}

	public final OptionKind getCategory() {
		return category;
	}

	public final void setCategory(OptionKind category) {
		this.category = category;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getComment() {
		return comment;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getUnit() {
		return unit;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}
}
