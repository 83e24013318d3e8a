/*
 * Bean of a jump template: a module's target path, the name under which a token is passed and the
 * parameter configs sent along. It holds these settings only; building the jump is left to the
 * code that reads it.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.renvavex.hydrocarbon.tmpl.dto.sub.TmplJtmplParamConfig;

import java.util.List;

/**
 * 跳转模板: a jump to a path, passing its parameters and a token under tokenName.
 */
public class TmplJtmplConfig {

    private Long id;
    private String title;
    private String moduleName;
    private String path;
    /**
     * Only the parameter name is stored; the token value itself is not kept here.
     */
    private String tokenName;
    /**
     * Null until set, so a jump with no parameters may have null here rather than an empty list.
     */
    private List<TmplJtmplParamConfig> params;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public List<TmplJtmplParamConfig> getParams() {
        return params;
    }

    public void setParams(List<TmplJtmplParamConfig> params) {
        this.params = params;
    }

}
