/*
 * Bean of an auth criteria group that exposes its criteria through ICriteriaTmplConfig, so code
 * handling criteria groups can treat it like other groups. It stores the module, priority and
 * criteria but does not choose among groups itself.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplCriteriaConfig;

import java.util.List;

/**
 * 权限条件组 (auth criteria group) of a module: criteria applied when the caller holds this
 * auth; the one of highest priority is used.
 */
public class TmplAcgtmplConfig implements ICriteriaTmplConfig {

    private Long id;
    private String title;
    private String moduleName;
    /**
     * Boxed Integer, so an unset priority is null rather than 0; code ranking groups by it must
     * allow for that.
     */
    private Integer priority;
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

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public List<TmplCriteriaConfig> getCriterias() {
        return criterias;
    }

    public void setCriterias(List<TmplCriteriaConfig> criterias) {
        this.criterias = criterias;
    }

}
