/*
 * Holds one query criterion of a list-like template as a JPA mapped superclass: the structure
 * field it filters on, its comparator and input type, and its default, display and authorisation
 * settings. No value is checked, and only fieldAvailable starts with a value.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import javax.persistence.MappedSuperclass;

/**
 * 列表条件基类: one criterion of a list, selection, stat or tree template.
 */
@MappedSuperclass
public class BasicListCriteria {

    private Long id;
    /**
     * Id of the template this criterion belongs to, separate from the criterion's own id.
     */
    private Long templateId;
    private String title;
    private Integer order;
    private String mStrucFieldId;
    /**
     * comparator and inputType are free strings; this class enforces no set of allowed values.
     */
    private String comparator;
    private String inputType;
    /**
     * Kept as text whatever the type of the field being filtered.
     */
    private String defaultValue;
    /**
     * required and isPrimary are strings and queryShow is an Integer, so their meaning depends on
     * the code that reads them, not on a type check here.
     */
    private String required;
    private Integer queryShow;
    private String relationLabel;
    private String corModuleName;
    /**
     * corModuleName and correlationModule are separate strings, each set on its own.
     */
    private String correlationModule;
    /**
     * Starts as TRUE, so a criterion counts as available unless it is set otherwise;
     * setFieldAvailable accepts null, and unboxing the null that getFieldAvailable then returns
     * would throw.
     */
    private Boolean fieldAvailable = Boolean.TRUE;
    private String isPrimary;
    private String authCodeOnly;
    /**
     * Null when not set, so any comparison of priorities has to handle the missing value.
     */
    private Integer authPriority;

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

    public String getComparator() {
        return comparator;
    }

    public void setComparator(String comparator) {
        this.comparator = comparator;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public Integer getQueryShow() {
        return queryShow;
    }

    public void setQueryShow(Integer queryShow) {
        this.queryShow = queryShow;
    }

    public String getRelationLabel() {
        return relationLabel;
    }

    public void setRelationLabel(String relationLabel) {
        this.relationLabel = relationLabel;
    }

    public String getCorModuleName() {
        return corModuleName;
    }

    public void setCorModuleName(String corModuleName) {
        this.corModuleName = corModuleName;
    }

    public String getCorrelationModule() {
        return correlationModule;
    }

    public void setCorrelationModule(String correlationModule) {
        this.correlationModule = correlationModule;
    }

    public Boolean getFieldAvailable() {
        return fieldAvailable;
    }

    public void setFieldAvailable(Boolean fieldAvailable) {
        this.fieldAvailable = fieldAvailable;
    }

    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getAuthCodeOnly() {
        return authCodeOnly;
    }

    public void setAuthCodeOnly(String authCodeOnly) {
        this.authCodeOnly = authCodeOnly;
    }

    public Integer getAuthPriority() {
        return authPriority;
    }

    public void setAuthPriority(Integer authPriority) {
        this.authPriority = authPriority;
    }

}
