/*
 * Adds a single boxed field to the inherited criterion. Null means no occasion is set, and values
 * other than 1 and 3 are not rejected.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * A criterion of a stat list; filterOccasion tells when it applies (1 before, 3 after the
 * statistics).
 */
public class TemplateStatCriteria extends SuperTemplateListCriteria {

    private Integer filterOccasion;

    public Integer getFilterOccasion() {
        return filterOccasion;
    }

    public void setFilterOccasion(Integer filterOccasion) {
        this.filterOccasion = filterOccasion;
    }

}
