/*
 * Holds one named parameter of a jump template as a plain bean with no logic. jtmplId ties it to
 * that template, and its value comes from the structure field mStrucFieldId or from constantValue.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * A parameter of a jump template: named, and filled from a structure field or a constant.
 */
public class TemplateJumpParam {

    private Long id;
    private Long jtmplId;
    private String name;
    private String mStrucFieldId;
    /**
     * This and mStrucFieldId may both be set or both be null, because nothing here chooses between
     * them or rejects either case.
     */
    private String constantValue;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getJtmplId() {
        return jtmplId;
    }

    public void setJtmplId(Long jtmplId) {
        this.jtmplId = jtmplId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMStrucFieldId() {
        return mStrucFieldId;
    }

    public void setMStrucFieldId(String mStrucFieldId) {
        this.mStrucFieldId = mStrucFieldId;
    }

    public String getConstantValue() {
        return constantValue;
    }

    public void setConstantValue(String constantValue) {
        this.constantValue = constantValue;
    }

}
