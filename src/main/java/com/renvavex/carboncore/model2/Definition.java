package com.renvavex.carboncore.model2;

import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.metadata.FormatKind;
import com.renvavex.carboncore.metadata.MetaItemCode;

/**
 * Enabled starts false, priority starts null, and storage starts as FormatKind.PERSISTENT until a
 * setter changes them.
 */
public final class Definition {

	/**
	 * These are boxed Integers. Comparing them with == works only because Integer.valueOf caches
	 * values from -128 to 127, while equals compares by value.
	 */
	public final static Integer VALUE_ZERO = 0;

	public final static Integer VALUE_ONE = 1;

	public final static Integer VALUE_TWO = 2;

	private String name;

	private MetaItemCode mode;

	private DataType spec;

	private String label;

	private String title;

	private String summary;

	private String note;

	private Integer priority;

	private String detail;

	private String comment;

	private String remark;

	private String description;

	private boolean enabled;

	private String help;

	/**
	 * Persistent unless setStorage gives another kind or null.
	 */
	private FormatKind storage = FormatKind.PERSISTENT;

	private String tag;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final Integer getPriority() {
		return priority;
	}

	public final void setPriority(Integer priority) {
		this.priority = priority;
	}

	public final String getDetail() {
		return detail;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final String getComment() {
		return comment;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getHelp() {
		return help;
	}

	public final void setHelp(String help) {
		this.help = help;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final MetaItemCode getMode() {
		return mode;
	}

	public final void setMode(MetaItemCode mode) {
		this.mode = mode;
	}

	public final DataType getSpec() {
		return spec;
	}

	public final void setSpec(DataType spec) {
		this.spec = spec;
	}

	public final FormatKind getStorage() {
		return storage;
	}

	public final void setStorage(FormatKind storage) {
		this.storage = storage;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}
}
