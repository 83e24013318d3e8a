/*
 * Template configuration for one module. It holds button layout, a list of actions plus a separate
 * edit action, query configs, premise fields and field groups, along with an auto-save interval
 * and a dynamic flag. Setting the groups also derives the read-only field collection, so
 * getReadOnlyField returns null until setGroups has run. getAction looks up an action by id in the
 * actions list.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.hydrocarbon.tmpl.dto.TmplBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DtmplConfig extends TmplBase {
    private String moduleName;
    // 自动保存间隔 -1代表不执行自动保存
    private Integer autoSaveInterval = -1;
    /**
     * 操作按钮区域显示位置
     */
    private String buttonPosition;
    private List<String> buttons;
    private List<String> saveJumpTo;
    private List<ActionConfig> actions;

    private ActionConfig editAction;

    private List<CQueryConfig> cQuerys;

    private List<FieldBase> premises;

    private List<FieldGroupConfig> groups;

    /**
     * Excluded from JSON and filled only through its setter.
     */
    @JSONField(serialize = false)
    private List<FieldConfig> hiddenFieldConfigs;

    /**
     * Package-visible and never set directly. It is rebuilt by setGroups.
     */
    Collection<FieldConfig> readOnlyFieldConfigs;
    private boolean dynamic = false;

    private Object entity = null;

    public List<String> getButtons() {
        return buttons;
    }

    public void setButtons(List<String> buttons) {
        this.buttons = buttons;
    }

    public List<String> getSaveJumpTo() {
        return saveJumpTo;
    }

    public void setSaveJumpTo(List<String> saveJumpTo) {
        this.saveJumpTo = saveJumpTo;
    }

    public List<ActionConfig> getActions() {
        return actions;
    }

    /**
     * Returns the first action whose id equals actionId, scanning in list order, so a later
     * duplicate id is never found. A null actionId, a null actions list or no match all give null.
     */
    public ActionConfig getAction(Long actionId) {
        if (actionId == null) {
            return null;
        }
        ActionConfig action = null;
        if (actions != null) {
            for (ActionConfig actionConfig : actions) {
                if (actionConfig.getId().equals(actionId)) {
                    action = actionConfig;
                    break;
                }
            }
        }
        return action;
    }

    public void setActions(List<ActionConfig> actions) {
        this.actions = actions;
    }

    public List<FieldBase> getPremises() {
        return premises;
    }

    public void setPremises(List<FieldBase> premises) {
        this.premises = premises;
    }

    public List<FieldGroupConfig> getGroups() {
        return groups;
    }

    /**
     * Stores the groups and rebuilds the read-only collection from scratch. A field is added when
     * it is disabled and its mstrucName is non-null and not the fixed name in the check. For
     * example, one disabled field with mstrucName "Name" plus one enabled field gives a single
     * entry. Null or empty groups give an empty collection. The result is a snapshot, so fields
     * changed later are not reflected until setGroups runs again.
     */
    public void setGroups(List<FieldGroupConfig> groups) {
        this.groups = groups;
        this.readOnlyFieldConfigs = new ArrayList<>();
        if (groups != null && !groups.isEmpty()) {
            for (FieldGroupConfig group : groups) {
                for (FieldConfig field : group.getFields()) {
                    if (field.isDisabled() && field.getMstrucName() != null && !field.getMstrucName().equals("唯一编码")) {
                        this.readOnlyFieldConfigs.add(field);
                    }
                }
            }
        }
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public List<FieldConfig> getHiddenFieldConfigs() {
        return hiddenFieldConfigs;
    }

    public void setHiddenFieldConfigs(List<FieldConfig> hiddenFieldConfigs) {
        this.hiddenFieldConfigs = hiddenFieldConfigs;
    }

    public List<CQueryConfig> getCQuerys() {
        return cQuerys;
    }

    public void setCQuerys(List<CQueryConfig> cQueryConfigs) {
        this.cQuerys = cQueryConfigs;
    }

    public ActionConfig getEditAction() {
        return editAction;
    }

    public void setEditAction(ActionConfig editAction) {
        this.editAction = editAction;
    }

    /**
     * Returns the collection itself, not a copy, so callers that modify it change this config.
     */
    public Collection<FieldConfig> getReadOnlyField() {
        return this.readOnlyFieldConfigs;
    }

    public String getButtonPosition() {
        return buttonPosition;
    }

    public void setButtonPosition(String buttonPosition) {
        this.buttonPosition = buttonPosition;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public Object getEntity() {
        return entity;
    }

    public void setEntity(Object entity) {
        this.entity = entity;
    }

    public Integer getAutoSaveInterval() {
        return autoSaveInterval;
    }

    public void setAutoSaveInterval(Integer autoSaveInterval) {
        this.autoSaveInterval = autoSaveInterval;
    }
}
