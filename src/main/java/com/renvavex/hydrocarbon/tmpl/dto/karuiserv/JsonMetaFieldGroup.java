/*
 * Layout group built by EntityJsonMeta.toField, which fills its type, its bound detail field group
 * id and its nested entries; those entries are JsonMetaField objects, so a group may hold further
 * groups.
 */
package com.renvavex.hydrocarbon.tmpl.dto.karuiserv;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a service's JSON layout, bound to a detail field group. type "normal" nests the
 * fields in an object, "array" writes one object per row.
 */
public class JsonMetaFieldGroup extends JsonMetaField {

    /**
     * Never null when built by EntityJsonMeta.parse, which stores "normal" for an untyped group.
     */
    private String type;
    private Long dtmplFieldGroupId;
    /**
     * Starts as an empty list that the parser appends to, so it is null only if a caller sets
     * null.
     */
    private List<JsonMetaField> fields = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getDtmplFieldGroupId() {
        return dtmplFieldGroupId;
    }

    public void setDtmplFieldGroupId(Long dtmplFieldGroupId) {
        this.dtmplFieldGroupId = dtmplFieldGroupId;
    }

    public List<JsonMetaField> getFields() {
        return fields;
    }

    public void setFields(List<JsonMetaField> fields) {
        this.fields = fields;
    }

}
