/*
 * Bean of a context source: a template group of a module chosen by groupId, with a title, a
 * display order and a flag telling whether the choice may stay empty.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

/**
 * A context source offered to the user: a template group of a module; a nullable source may be
 * left unset.
 */
public class ContextSourceConfig {

    private Long id;
    private String title;
    private String moduleName;
    private Long groupId;
    /**
     * Integer, so an unset order is null rather than 0.
     */
    private Integer order;
    /**
     * Primitive, so a source counts as not nullable, that is, one that must be set, unless this is
     * set to true.
     */
    private boolean nullable;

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

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

}
