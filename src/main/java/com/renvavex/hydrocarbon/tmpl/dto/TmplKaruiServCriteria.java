/*
 * Bean of one criterion parameter of a karui service: its name and, when bound, the id of a
 * list-template field.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

/**
 * A criterion parameter of a karui service, optionally bound to a list criterion.
 */
public class TmplKaruiServCriteria {

    private Long id;
    private String name;
    /**
     * Null when the parameter is not bound to a list criterion.
     */
    private Long ltmplFieldId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getLtmplFieldId() {
        return ltmplFieldId;
    }

    public void setLtmplFieldId(Long ltmplFieldId) {
        this.ltmplFieldId = ltmplFieldId;
    }

}
