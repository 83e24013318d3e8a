/*
 * Holds a named filter, with Cachable's id, title, module and description, and the criteria that
 * choose the items shown in a detail array group.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter of the items shown in an array field group of a detail template.
 */
public class TemplateDetailArrayItemFilter extends Cachable {

    /**
     * Starts empty rather than null; setCriterias may replace it with null.
     */
    private List<TemplateDetailArrayItemCriteria> criterias = new ArrayList<>();

    public List<TemplateDetailArrayItemCriteria> getCriterias() {
        return criterias;
    }

    public void setCriterias(List<TemplateDetailArrayItemCriteria> criterias) {
        this.criterias = criterias;
    }

}
