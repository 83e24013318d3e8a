/*
 * Describes a jump to a path. It holds the path, a token name, a multible flag and two FieldConfig
 * lists used as search parameters and route parameters. The module name is stored on the object
 * but kept out of JSON output.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.hydrocarbon.tmpl.dto.OrderableTmplBase;

import java.util.List;

public class JumpConfig extends OrderableTmplBase {
    private String path;
    @JSONField(serialize = false)
    private String moduleName;
    /**
     * Package-visible and false by default.
     */
    boolean multible = false;
    private String tokenName;

    /**
     * Both parameter lists are null until set, so callers must check before iterating.
     */
    private List<FieldConfig> searchParams;

    private List<FieldConfig> routeParams;

    public boolean isMultible() {
        return multible;
    }

    public void setMultible(boolean multible) {
        this.multible = multible;
    }

    public List<FieldConfig> getSearchParams() {
        return searchParams;
    }

    public void setSearchParams(List<FieldConfig> searchParams) {
        this.searchParams = searchParams;
    }

    public List<FieldConfig> getRouteParams() {
        return routeParams;
    }

    public void setRouteParams(List<FieldConfig> routeParams) {
        this.routeParams = routeParams;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }
}
