/*
 * Holds one rule action entry of a template group as a plain bean. groupId ties it to the group
 * and ratmplId to the rule action template, while title, order and face set how it shows. Unlike
 * the action and jump entries, it has no multiple field. Fields start null and are stored
 * unchecked.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * A rule (cascade) action of a template group, pointing at a rule action template.
 */
public class TemplateGroupRAction {

    private Long id;
    private Long groupId;
    private String title;
    private Integer order;
    private String face;
    private Long ratmplId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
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

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public Long getRatmplId() {
        return ratmplId;
    }

    public void setRatmplId(Long ratmplId) {
        this.ratmplId = ratmplId;
    }

}
