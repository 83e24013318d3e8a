package com.renvavex.carboncore.model2;

import com.renvavex.carboncore.metadata.DataType;

/**
 * Mutable form-field description. Strings and bounds start null, and every boolean starts false.
 */
public final class FormField {

	private String key;
	private boolean visible;
	private boolean editable;
	private boolean multiple;
	private String placeholder;
	/**
	 * Uses the same DataType enum that ValueTypeMatrix keys its compatibility table by.
	 */
	private DataType widget;
	/**
	 * required and readonly are stored apart from visible and editable. Each flag is set on its
	 * own, and no combination is rejected here.
	 */
	private boolean required;
	private boolean readonly;
	private String helpText;
	/**
	 * The bounds are boxed so null can mean no bound. Nothing here requires minValue to be at most
	 * maxValue.
	 */
	private Long minValue;
	private Long maxValue;
	private String label;

// Getters and setters

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isEditable() {
		return editable;
	}

	public final void setEditable(boolean editable) {
		this.editable = editable;
	}

	public final boolean isMultiple() {
		return multiple;
	}

	public final void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public final String getPlaceholder() {
		return placeholder;
	}

	public final void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public final DataType getWidget() {
		return widget;
	}

	public final void setWidget(DataType widget) {
		this.widget = widget;
	}

	public final boolean isRequired() {
		return required;
	}

	public final void setRequired(boolean required) {
		this.required = required;
	}

	public final boolean isReadonly() {
		return readonly;
	}

	public final void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public final String getHelpText() {
		return helpText;
	}

	public final void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	public final Long getMinValue() {
		return minValue;
	}

	public final void setMinValue(Long minValue) {
		this.minValue = minValue;
	}

	public final Long getMaxValue() {
		return maxValue;
	}

	public final void setMaxValue(Long maxValue) {
		this.maxValue = maxValue;
	}

	private String getLabel() {
		return label;
	}

	private void setLabel(String label) {
		this.label = label;
	}
}
