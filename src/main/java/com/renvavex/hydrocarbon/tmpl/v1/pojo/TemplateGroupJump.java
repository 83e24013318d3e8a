/*
 * Holds one jump entry of a template group as a plain bean with no logic. groupId ties it to the
 * group and jtmplId to the jump template, while title, order, face and multiple set how it is
 * shown. Fields start null, and the setters store values unchecked.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

/**
 * A jump of a template group to a jump template; multiple 2 means it works on several rows.
 */
public class TemplateGroupJump {

    private Long id;
    private Long groupId;
    private String title;
    private Integer order;
    private String face;
    private Long jtmplId;
    /**
     * Boxed Integer, so null means unset; only the value 2 has a stated meaning, and nothing here
     * rejects other values.
     */
    private Integer multiple;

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

    public Long getJtmplId() {
        return jtmplId;
    }

    public void setJtmplId(Long jtmplId) {
        this.jtmplId = jtmplId;
    }

    public Integer getMultiple() {
        return multiple;
    }

    public void setMultiple(Integer multiple) {
        this.multiple = multiple;
    }

}
