/*
 * Holds one premise of a template group as a plain bean with no logic. mStrucFieldId picks the
 * structure field, fieldValue gives the value it must equal, and order places the premise among
 * the group's premises. Fields start null, and the setters store values unchecked.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * A fixed premise of a template group: a structure field and the value it must equal.
 */
public class TemplateGroupPremise {

    private Long id;
    private Long groupId;
    private Integer order;
    private String mStrucFieldId;
    private String fieldTitle;
    /**
     * Stored as a String whatever the field's type, so any conversion needed before comparing
     * happens outside this bean.
     */
    private String fieldValue;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getMStrucFieldId() {
        return mStrucFieldId;
    }

    public void setMStrucFieldId(String mStrucFieldId) {
        this.mStrucFieldId = mStrucFieldId;
    }

    public String getFieldTitle() {
        return fieldTitle;
    }

    public void setFieldTitle(String fieldTitle) {
        this.fieldTitle = fieldTitle;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

}
