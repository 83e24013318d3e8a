/*
 * Holds one tree node shown for a detail field group: its own id, the id of the group, a title and
 * an order.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * A tree node shown for a field group of a detail template.
 */
public class TemplateDetailFieldGroupTreeNode {

    private Long id;
    /**
     * Points to the field group by id only; no object reference is kept.
     */
    private Long fieldGroupId;
    private String title;
    /**
     * Boxed, so it may be null; nothing in this class sorts nodes by it.
     */
    private Integer order;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFieldGroupId() {
        return fieldGroupId;
    }

    public void setFieldGroupId(Long fieldGroupId) {
        this.fieldGroupId = fieldGroupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

}
