/*
 * Base for action settings: a module name and follow fields that are kept out of JSON, and a list
 * of write fields that is serialized.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.hydrocarbon.tmpl.dto.OrderableTmplBase;

import java.util.List;

public class BaseActionConfig extends OrderableTmplBase {
    @JSONField(serialize = false)
    private String moduleName;

    @JSONField(serialize = false)
    private List<FieldConfig> follows;

    /**
     * 后置字段配置
     */
    private List<FieldConfig> writes;


    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public List<FieldConfig> getFollows() {
        return follows;
    }

    public void setFollows(List<FieldConfig> follows) {
        this.follows = follows;
    }

    /**
     * Returns the stored list unchanged. ActionConfig overrides this to merge in the writes of its
     * extra configs, so callers may get a combined list.
     */
    public List<FieldConfig> getWrites() {
        return writes;
    }

    public void setWrites(List<FieldConfig> writes) {
        this.writes = writes;
    }
}
