/*
 * Holds one row of an action template's array group: its id, the id of the group that owns it, and
 * the field values of the row.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * One entity (row) of an array field group of an action template, with its fields.
 */
public class TemplateActionArrayEntity {

    private Long id;
    /**
     * Links the row back to its TemplateActionFieldGroup by id.
     */
    private Long tmplFieldGroupId;
    /**
     * Starts empty, so a new row has no values until fields are added or the list is replaced.
     */
    private List<TemplateActionArrayEntityField> fields = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTmplFieldGroupId() {
        return tmplFieldGroupId;
    }

    public void setTmplFieldGroupId(Long tmplFieldGroupId) {
        this.tmplFieldGroupId = tmplFieldGroupId;
    }

    public List<TemplateActionArrayEntityField> getFields() {
        return fields;
    }

    public void setFields(List<TemplateActionArrayEntityField> fields) {
        this.fields = fields;
    }

}
