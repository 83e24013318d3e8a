/*
 * Supplies the id, title, module name and description to the template classes that extend it; as a
 * JPA mapped superclass it is never an entity itself, and its fields are mapped as part of each
 * subclass's table.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import javax.persistence.MappedSuperclass;

/**
 * Base of the cached template entities: the id, title, module name and description that every
 * cached template shares.
 */
@MappedSuperclass
public class Cachable {

    private Long id;
    private String title;
    private String moduleName;
    /**
     * Free text; none of these four fields has a default, so each is null until set.
     */
    private String describe;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
