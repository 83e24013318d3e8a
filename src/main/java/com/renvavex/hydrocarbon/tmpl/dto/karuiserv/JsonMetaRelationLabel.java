/*
 * Tags a JsonMetaField as a relation label; label starts as TRUE, but the setter also accepts
 * false or null.
 */
package com.renvavex.hydrocarbon.tmpl.dto.karuiserv;

/**
 * JsonMetaRelation LABEL
 */
public class JsonMetaRelationLabel extends JsonMetaField {

    private Boolean label = Boolean.TRUE;

    public Boolean getLabel() {
        return label;
    }

    public void setLabel(Boolean label) {
        this.label = label;
    }

}
