/*
 * Plain holder for one context source entry: its own id, title and module name, the id of the
 * template group it points to, and an order and a flag, with no behaviour beyond its accessors.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * 上下文选择来源组配置: a template group offered as a context source.
 */
public class ContextSourceConfigTmpl {

    private Long id;
    private String title;
    private String moduleName;
    /**
     * Refers to the template group by id only; no TemplateGroup object is loaded or held here.
     */
    private Long groupId;
    private Integer order;
    /**
     * An Integer flag, so it may be null as well as any number.
     */
    private Integer canNotSet;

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

    public Integer getCanNotSet() {
        return canNotSet;
    }

    public void setCanNotSet(Integer canNotSet) {
        this.canNotSet = canNotSet;
    }

}
