package com.renvavex.carboncore.model2;

import com.renvavex.carboncore.model.ModelType;

/**
 * The string fields are set independently, and none is derived from another or checked. Any of
 * them, and category, may be null.
 */
public final class Detail {

    private String name;
    private String title;
    private ModelType category;
    private String description;

    private String code;
    private String label;
    private String note;
    private String remark;

    public final String getName() {
	return name;
    }

    public final void setName(String name) {
	this.name = name;
    }

    public final String getTitle() {
	return title;
    }

    public final void setTitle(String title) {
	this.title = title;
    }

    public final String getCode() {
	return code;
    }

    public final void setCode(String code) {
	this.code = code;
    }

    public final String getLabel() {
	return label;
    }

    public final void setLabel(String label) {
	this.label = label;
    }

    public final String getNote() {
	return note;
    }

    public final void setNote(String note) {
	this.note = note;
    }

    public final String getRemark() {
	return remark;
    }

    public final void setRemark(String remark) {
	this.remark = remark;
    }

    public final ModelType getCategory() {
	return category;
    }

    public final void setCategory(ModelType category) {
	this.category = category;
    }

    public final String getDescription() {
	return description;
    }

    public final void setDescription(String description) {
	this.description = description;
    }
}
