package com.renvavex.hydrocarbon.tmpl.dto.karuiserv;

import java.util.ArrayList;
import java.util.List;

/**
 * The JSON layout of an entity as a service reads or writes it: its top-level entries.
 */
public class EntityJsonMeta {

    private List<JsonMetaField> fields = new ArrayList<>();

    public List<JsonMetaField> getFields() {
        return fields;
    }

    public void setFields(List<JsonMetaField> fields) {
        this.fields = fields;
    }

}
