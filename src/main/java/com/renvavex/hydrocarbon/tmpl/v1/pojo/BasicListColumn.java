/*
 * Holds one column of a list-like template as a JPA mapped superclass, so each concrete column
 * type maps these fields as its own state; it has no logic beyond its accessors.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import javax.persistence.MappedSuperclass;

/**
 * 列表列基类: one column of a list, selection or stat list template.
 */
@MappedSuperclass
public class BasicListColumn {

    private Long id;
    /**
     * Id of the template this column belongs to, kept apart from the column's own id.
     */
    private Long templateId;
    private String title;
    private Integer order;
    private String mStrucFieldId;
    /**
     * refGroupId, viewOption and specialField are only stored; nothing here requires any of them
     * to be set.
     */
    private Long refGroupId;
    private String viewOption;
    private String specialField;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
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

    public String getMStrucFieldId() {
        return mStrucFieldId;
    }

    public void setMStrucFieldId(String mStrucFieldId) {
        this.mStrucFieldId = mStrucFieldId;
    }

    public Long getRefGroupId() {
        return refGroupId;
    }

    public void setRefGroupId(Long refGroupId) {
        this.refGroupId = refGroupId;
    }

    public String getViewOption() {
        return viewOption;
    }

    public void setViewOption(String viewOption) {
        this.viewOption = viewOption;
    }

    public String getSpecialField() {
        return specialField;
    }

    public void setSpecialField(String specialField) {
        this.specialField = specialField;
    }

}
