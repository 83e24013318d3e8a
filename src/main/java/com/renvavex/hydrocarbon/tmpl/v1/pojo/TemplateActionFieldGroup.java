/*
 * Adds the rows of an array group to the shared field-group state, with TemplateActionField fixed
 * as the field type.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A field group of an action template; an array group also lists its two-dimensional entities.
 */
public class TemplateActionFieldGroup extends BasicDetailFieldGroup<TemplateActionField> {

    /**
     * Starts empty, unlike the inherited fields list, which stays null until it is set.
     */
    private List<TemplateActionArrayEntity> entities = new ArrayList<>();

    public List<TemplateActionArrayEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<TemplateActionArrayEntity> entities) {
        this.entities = entities;
    }
}
