/*
 * Base of every layout entry, holding the JSON key and the disabled flag that
 * EntityJsonMeta.toField sets on groups, relation labels and properties alike.
 */
package com.renvavex.hydrocarbon.tmpl.dto.karuiserv;

/**
 * An entry of a service's JSON layout: the JSON key it is written under. A disabled entry is
 * skipped.
 */
public class JsonMetaField {

    private String name;
    /**
     * Starts false rather than null, though the setter accepts null.
     */
    private Boolean disabled = Boolean.FALSE;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

}
