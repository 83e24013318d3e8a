/*
 * Holds the descriptive fields of one basic model item: its code, name, model type, owning model,
 * parent, label, instruction and ename. The owning model and parent are plain strings rather than
 * object references. So this class holds no link to any other item and cannot tell whether the
 * named ones exist.
 */
package com.renvavex.carboncore.model2;

import com.renvavex.carboncore.model.ModelType;

/**
 * One basic model item (model, group or attribute). The string fields are set independently, and
 * none is derived from another or checked. Any of them, and type, may be null.
 */
public final class Detail {

    private String code;
    private String name;
    private ModelType type;
    private String belongModel;

    /**
     * parent and belongModel are separate fields, and an item may carry one without the other.
     */
    private String parent;
    private String label;
    private String instruction;
    private String ename;

    public final String getCode() {
	return code;
    }

    public final void setCode(String code) {
	this.code = code;
    }

    public final String getName() {
	return name;
    }

    public final void setName(String name) {
	this.name = name;
    }

    public final String getParent() {
	return parent;
    }

    public final void setParent(String parent) {
	this.parent = parent;
    }

    public final String getLabel() {
	return label;
    }

    public final void setLabel(String label) {
	this.label = label;
    }

    public final String getInstruction() {
	return instruction;
    }

    public final void setInstruction(String instruction) {
	this.instruction = instruction;
    }

    public final String getEname() {
	return ename;
    }

    public final void setEname(String ename) {
	this.ename = ename;
    }

    public final ModelType getType() {
	return type;
    }

    public final void setType(ModelType type) {
	this.type = type;
    }

    public final String getBelongModel() {
	return belongModel;
    }

    public final void setBelongModel(String belongModel) {
	this.belongModel = belongModel;
    }
}
