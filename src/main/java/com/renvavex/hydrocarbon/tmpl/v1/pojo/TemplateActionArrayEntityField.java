/*
 * Holds one cell of an array row in an action template: the row it belongs to, the structure field
 * it fills, and its value as text.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * One field value of an array entity of an action template.
 */
public class TemplateActionArrayEntityField {

    private Long id;
    /**
     * Links the value back to its TemplateActionArrayEntity by id.
     */
    private Long actionArrayEntityId;
    private String mStrucFieldId;
    /**
     * Stored as a String whatever the type of the field, so readers must convert it themselves.
     */
    private String value;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getActionArrayEntityId() {
        return actionArrayEntityId;
    }

    public void setActionArrayEntityId(Long actionArrayEntityId) {
        this.actionArrayEntityId = actionArrayEntityId;
    }

    public String getMStrucFieldId() {
        return mStrucFieldId;
    }

    public void setMStrucFieldId(String mStrucFieldId) {
        this.mStrucFieldId = mStrucFieldId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
