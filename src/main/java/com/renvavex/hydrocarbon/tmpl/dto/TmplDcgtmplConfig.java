/*
 * Bean of a data criteria group that exposes its criteria through ICriteriaTmplConfig, like the
 * auth criteria group but without a priority.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplCriteriaConfig;

import java.util.List;

/**
 * 数据条件组 (data criteria group) of a module.
 */
public class TmplDcgtmplConfig implements ICriteriaTmplConfig {

    private Long id;
    private String title;
    private String moduleName;
    /**
     * Null until set; no empty list is created by default.
     */
    private List<TmplCriteriaConfig> criterias;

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

    public List<TmplCriteriaConfig> getCriterias() {
        return criterias;
    }

    public void setCriterias(List<TmplCriteriaConfig> criterias) {
        this.criterias = criterias;
    }

}
