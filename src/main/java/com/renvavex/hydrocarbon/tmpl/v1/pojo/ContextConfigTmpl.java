/*
 * Plain holder, not a JPA mapped superclass, for one context selection setting of a module; it
 * keeps the rule-action template ids as one raw string and never splits or checks them.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * 上下文下拉框配置: a context selection of a module, with the rule actions it may run (their
 * template ids, comma separated).
 */
public class ContextConfigTmpl {

    private Long id;
    private String title;
    private String moduleName;
    private String opType;
    /**
     * One comma-separated string; an empty or null value is stored as it is.
     */
    private String rActionTemplateIds;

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

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    /**
     * The lowercase r after get and set keeps the JavaBeans property name equal to the field name,
     * rActionTemplateIds.
     */
    public String getrActionTemplateIds() {
        return rActionTemplateIds;
    }

    public void setrActionTemplateIds(String rActionTemplateIds) {
        this.rActionTemplateIds = rActionTemplateIds;
    }

}
