/*
 * Extends JsonMetaField with two references for one property: a numeric dtmplFieldId and a string
 * mStrucFieldId, each read and written directly with no checks.
 */
package com.renvavex.hydrocarbon.tmpl.dto.karuiserv;

/**
 * JsonMetaProperty
 */
public class JsonMetaProperty extends JsonMetaField {
    /**
     * dtmplFieldId
     */
    private Long dtmplFieldId;

    /**
     * 模型字段属性
     */
    private String mStrucFieldId;

    public Long getDtmplFieldId() {
        return dtmplFieldId;
    }

    public void setDtmplFieldId(Long dtmplFieldId) {
        this.dtmplFieldId = dtmplFieldId;
    }

    public String getMStrucFieldId() {
        return mStrucFieldId;
    }

    public void setMStrucFieldId(String mStrucFieldId) {
        this.mStrucFieldId = mStrucFieldId;
    }
}
