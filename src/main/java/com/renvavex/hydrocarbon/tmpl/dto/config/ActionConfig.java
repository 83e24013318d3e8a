/*
 * Configures an action button on top of BaseActionConfig, adding confirmation text, an icon,
 * button type and shape, a danger flag and prepose fields. Extra action configs can be attached.
 * They are not serialized, but getWrites folds their write fields in, so code reading writes sees
 * the combined list instead of only this action's own.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class ActionConfig extends BaseActionConfig {
    private String beforeExeConfirm;//操作执行前的确认提示信息
    private String icon;
    /**
     * Package-visible and false by default, and read through isMultible and setMultible.
     */
    boolean multible = false;
    private String buttonType;
    private String buttonShape;
    private boolean danger;
    @JSONField(serialize = false)
    private List<BaseActionConfig> extActionConfigs;

    private List<FieldConfig> preposes;

    public boolean isMultible() {
        return multible;
    }

    public void setMultible(boolean multible) {
        this.multible = multible;
    }

    public List<FieldConfig> getPreposes() {
        return preposes;
    }

    public void setPreposes(List<FieldConfig> preposes) {
        this.preposes = preposes;
    }

    public String getBeforeExeConfirm() {
        return beforeExeConfirm;
    }

    public void setBeforeExeConfirm(String beforeExeConfirm) {
        this.beforeExeConfirm = beforeExeConfirm;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public String getButtonShape() {
        return buttonShape;
    }

    public void setButtonShape(String buttonShape) {
        this.buttonShape = buttonShape;
    }

    /**
     * True when the flag is set or when the confirmation text is exactly "danger". While
     * beforeExeConfirm holds that value, setDanger(false) cannot make this return false.
     */
    public boolean isDanger() {
        if (this.danger || "danger".equals(beforeExeConfirm)) {
            return true;
        }
        return false;
    }

    public void setDanger(boolean danger) {
        this.danger = danger;
    }

    public List<BaseActionConfig> getExtActionConfigs() {
        return extActionConfigs;
    }

    public void setExtActionConfigs(List<BaseActionConfig> extActionConfigs) {
        this.extActionConfigs = extActionConfigs;
    }

    /**
     * With no extra configs, or an empty list of them, this returns the base list itself, which
     * may be null. Otherwise it builds a new list on each call: the base writes first, then each
     * extra config's writes in order, skipping null lists. For example, base [a, b] plus extras
     * holding [c] and null gives [a, b, c]. Changes to that new list never reach any stored list.
     */
    @Override
    public List<FieldConfig> getWrites() {
        List<BaseActionConfig> extConfigs = this.getExtActionConfigs();
        if (extConfigs != null && !extConfigs.isEmpty()) {
            List<FieldConfig> writes = new ArrayList<>();
            if (super.getWrites() != null) {
                writes.addAll(super.getWrites());
            }
            for (BaseActionConfig extConfig : extConfigs) {
                if (extConfig.getWrites() != null) {
                    writes.addAll(extConfig.getWrites());
                }
            }
            return writes;
        }
        return super.getWrites();
    }
}
