/*
 * Bean of one field group on a detail page, holding its shown fields and hidden field configs and,
 * for relation groups, row bounds, ordering, buttons, row actions and classified-add options. The
 * structure group it was built from is kept in mStrucFieldGroup but left out of fastjson output,
 * so serialized configs carry only the display settings. fields and hiddenFieldConfigs start as
 * empty lists and can be added to at once; every other list starts null.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.hydrocarbon.tmpl.dto.OrderableTmplBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A field group as shown on a detail page. type is "fieldGroup" or "relation" (or "embed"); a
 * relation group may show its relation names, and min and max bound its rows.
 */
public class FieldGroupConfig extends OrderableTmplBase {

    /**
     * A plain string compared by the reader; the bean accepts any value.
     */
    private String type;
    private String embedType;
    /**
     * Starts as an empty ArrayList so callers can add to it without a null check; passing null to
     * the setter removes that guarantee.
     */
    private List<FieldConfig> fields = new ArrayList<>();
    /**
     * A second list kept apart from fields, also starting empty, so hidden entries never mix with
     * the shown ones.
     */
    private List<FieldConfig> hiddenFieldConfigs = new ArrayList<>();
    /**
     * serialize = false keeps the structure group out of fastjson output while it stays available
     * to Java code, so a config rebuilt from JSON comes back without it.
     */
    @JSONField(serialize = false)
    private MStrucFieldGroupVO mStrucFieldGroup;
    /**
     * Integers, so null means no bound was set; nothing here checks that min does not exceed max.
     */
    private Integer min;
    private Integer max;
    /**
     * A structure id held as a string, like the two source-field ids below.
     */
    private String orderMstrucId;
    /**
     * Primitive flags default to false, so a group is editable, and its relation names stay hidden
     * unless set.
     */
    private boolean dataDesc;
    private boolean readOnly;
    private List<String> buttons;
    private List<String> displayConfig;
    private List<String> relationNames;
    private boolean showRelationName;
    /**
     * Null until set, unlike fields, so callers must check before adding.
     */
    private List<ActionConfig> rowActions;
    private List<ClassifiedAddConfig> classifiedAddConfigs;
    /**
     * These ids are strings, while template ids elsewhere are Long.
     */
    private String codeSourceFieldMstrucId;
    private String pageSourceFieldMstrucId;
    private String pointSourceId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmbedType() {
        return embedType;
    }

    public void setEmbedType(String embedType) {
        this.embedType = embedType;
    }

    public List<FieldConfig> getFields() {
        return fields;
    }

    public void setFields(List<FieldConfig> fields) {
        this.fields = fields;
    }

    public List<FieldConfig> getHiddenFieldConfigs() {
        return hiddenFieldConfigs;
    }

    public void setHiddenFieldConfigs(List<FieldConfig> hiddenFieldConfigs) {
        this.hiddenFieldConfigs = hiddenFieldConfigs;
    }

    public MStrucFieldGroupVO getMStrucFieldGroup() {
        return mStrucFieldGroup;
    }

    public void setMStrucFieldGroup(MStrucFieldGroupVO mStrucFieldGroup) {
        this.mStrucFieldGroup = mStrucFieldGroup;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public String getOrderMstrucId() {
        return orderMstrucId;
    }

    public void setOrderMstrucId(String orderMstrucId) {
        this.orderMstrucId = orderMstrucId;
    }

    public boolean isDataDesc() {
        return dataDesc;
    }

    public void setDataDesc(boolean dataDesc) {
        this.dataDesc = dataDesc;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public List<String> getButtons() {
        return buttons;
    }

    public void setButtons(List<String> buttons) {
        this.buttons = buttons;
    }

    public List<String> getDisplayConfig() {
        return displayConfig;
    }

    public void setDisplayConfig(List<String> displayConfig) {
        this.displayConfig = displayConfig;
    }

    public List<String> getRelationNames() {
        return relationNames;
    }

    public void setRelationNames(List<String> relationNames) {
        this.relationNames = relationNames;
    }

    public boolean isShowRelationName() {
        return showRelationName;
    }

    public void setShowRelationName(boolean showRelationName) {
        this.showRelationName = showRelationName;
    }

    public List<ActionConfig> getRowActions() {
        return rowActions;
    }

    public void setRowActions(List<ActionConfig> rowActions) {
        this.rowActions = rowActions;
    }

    public List<ClassifiedAddConfig> getClassifiedAddConfigs() {
        return classifiedAddConfigs;
    }

    public void setClassifiedAddConfigs(List<ClassifiedAddConfig> classifiedAddConfigs) {
        this.classifiedAddConfigs = classifiedAddConfigs;
    }

    public String getCodeSourceFieldMstrucId() {
        return codeSourceFieldMstrucId;
    }

    public void setCodeSourceFieldMstrucId(String codeSourceFieldMstrucId) {
        this.codeSourceFieldMstrucId = codeSourceFieldMstrucId;
    }

    public String getPageSourceFieldMstrucId() {
        return pageSourceFieldMstrucId;
    }

    public void setPageSourceFieldMstrucId(String pageSourceFieldMstrucId) {
        this.pageSourceFieldMstrucId = pageSourceFieldMstrucId;
    }

    public String getPointSourceId() {
        return pointSourceId;
    }

    public void setPointSourceId(String pointSourceId) {
        this.pointSourceId = pointSourceId;
    }
}
