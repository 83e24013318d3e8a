/*
 * Configures one parameter of a jump template: its id and title, a numeric type choosing its
 * source, and the structure field id or constant value it is filled from.
 */
package com.renvavex.hydrocarbon.tmpl.dto.sub;

/**
 * A parameter of a jump template, filled from a structure field or a constant; type tells which.
 */
public class TmplJtmplParamConfig {

    private Long id;
    private String title;
    /**
     * Both mstrucId and constantValue are kept whatever type holds; nothing here clears the one
     * not chosen.
     */
    private Long type;
    private String mstrucId;
    private String constantValue;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getMstrucId() {
        return mstrucId;
    }

    public void setMstrucId(String mstrucId) {
        this.mstrucId = mstrucId;
    }

    public String getConstantValue() {
        return constantValue;
    }

    public void setConstantValue(String constantValue) {
        this.constantValue = constantValue;
    }

}
