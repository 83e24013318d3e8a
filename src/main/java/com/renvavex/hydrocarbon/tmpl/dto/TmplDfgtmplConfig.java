/*
 * Bean of a data field group: a titled list of field configs belonging to one module, the same
 * shape as the stat parameter group.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplFieldConfig;

import java.util.List;

/**
 * 数据字段组 (data field group) of a module: a set of fields.
 */
public class TmplDfgtmplConfig {

    private Long id;
    private String title;
    private String moduleName;
    /**
     * Left null until set, unlike the lists in FieldGroupConfig, which start empty.
     */
    private List<TmplFieldConfig> fields;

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

    public List<TmplFieldConfig> getFields() {
        return fields;
    }

    public void setFields(List<TmplFieldConfig> fields) {
        this.fields = fields;
    }

}
