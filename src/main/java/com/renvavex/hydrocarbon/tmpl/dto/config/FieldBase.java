/*
 * Common field settings: column span, mstruc id and name, a default value, two control types and a
 * required flag. The default value getter does not return the stored text directly. It passes the
 * text through SheetReader.DateMacro.resolve together with the field's control type.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.hydrocarbon.bond.excel.reader.SheetReader;
import com.renvavex.hydrocarbon.tmpl.dto.OrderableTmplBase;

public class FieldBase extends OrderableTmplBase {

    /**
     * Defaults to 1. The fields are package-visible so that subclasses in this package can use
     * them directly.
     */
    Integer colNum = 1;

    String mstrucId;

    /**
     * Kept out of JSON. DtmplConfig.setGroups reads it when it picks the read-only fields.
     */
    @JSONField(serialize = false)
    String mstrucName;

    String defaultValue;
    String controlType;

    String extControlType;

    boolean required;


    public String getMstrucId() {
        return mstrucId;
    }

    public void setMstrucId(String mstrucId) {
        this.mstrucId = mstrucId;
    }

    /**
     * The result can depend on controlType. Reading the value and writing it back may therefore
     * store a different string than the one first set.
     */
    public String getDefaultValue() {
        return SheetReader.DateMacro.resolve(this.defaultValue, this.getControlType());
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue =  defaultValue;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getExtControlType() {
        return extControlType;
    }

    public void setExtControlType(String extControlType) {
        this.extControlType = extControlType;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public Integer getColNum() {
        return colNum;
    }

    public void setColNum(Integer colNum) {
        this.colNum = colNum;
    }

    public String getMstrucName() {
        return mstrucName;
    }

    public void setMstrucName(String mstrucName) {
        this.mstrucName = mstrucName;
    }
}
