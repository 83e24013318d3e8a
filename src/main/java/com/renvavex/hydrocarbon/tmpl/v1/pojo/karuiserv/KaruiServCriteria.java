/*
 * Holds one named criterion parameter of a karui service as a plain bean. karuiServId ties it to
 * its service, and ltmplFieldId holds the bound list template criterion. The fields are stored
 * unchecked.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo.karuiserv;

/**
 * A criterion parameter of a karui service, optionally bound to a list template criterion.
 */
public class KaruiServCriteria {

    private Long id;
    private Long karuiServId;
    private String name;
    /**
     * Null leaves the parameter unbound; this class never checks that the id exists.
     */
    private Long ltmplFieldId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getKaruiServId() {
        return karuiServId;
    }

    public void setKaruiServId(Long karuiServId) {
        this.karuiServId = karuiServId;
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
