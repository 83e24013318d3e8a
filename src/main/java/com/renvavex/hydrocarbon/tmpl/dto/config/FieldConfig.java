/*
 * Bean of how one field appears on a page, adding to FieldBase the access flags, button and action
 * names, display and value limits, validation rules and two criteria lists. max and min are
 * strings, so one pair of fields can hold limits for values of any type. All lists stay null until
 * set, and nothing here checks the settings against each other.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import java.util.Collection;
import java.util.List;

/**
 * A field as shown on a page: the FieldBase settings plus its access (disabled, hidden), its
 * buttons and operations, value limits, validation rules and the criteria that make it
 * required or usable.
 */
public class FieldConfig extends FieldBase {

    /**
     * Primitive flags, so an unset field is enabled and shown.
     */
    private boolean disabled;
    private boolean hidden;
    /**
     * Kept as a string; no allowed values are enforced here.
     */
    private String comparator;
    private List<String> buttons;
    /**
     * Typed as Collection rather than List, so callers cannot rely on order or index access
     * through this accessor.
     */
    private Collection<String> actions;
    /**
     * Integer, so null means no length was set.
     */
    private Integer ellipsisLength;
    /**
     * max and min are kept as text; turning them into the field's value type is left to the
     * reader, and nothing checks that min is below max.
     */
    private String max;
    private String min;
    private List<FieldRule> rules;
    /**
     * Two separate criteria lists, one for when the field is required and one for when it is
     * usable; either may be null.
     */
    private List<CriteriaConfig> requiredRuleCriterias;
    private List<CriteriaConfig> usableRuleCriterias;
    private String sourceId;
    private String serverKey;

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getComparator() {
        return comparator;
    }

    public void setComparator(String comparator) {
        this.comparator = comparator;
    }

    public List<String> getButtons() {
        return buttons;
    }

    public void setButtons(List<String> buttons) {
        this.buttons = buttons;
    }

    public Collection<String> getActions() {
        return actions;
    }

    public void setActions(Collection<String> actions) {
        this.actions = actions;
    }

    public Integer getEllipsisLength() {
        return ellipsisLength;
    }

    public void setEllipsisLength(Integer ellipsisLength) {
        this.ellipsisLength = ellipsisLength;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public List<FieldRule> getRules() {
        return rules;
    }

    public void setRules(List<FieldRule> rules) {
        this.rules = rules;
    }

    public List<CriteriaConfig> getRequiredRuleCriterias() {
        return requiredRuleCriterias;
    }

    public void setRequiredRuleCriterias(List<CriteriaConfig> requiredRuleCriterias) {
        this.requiredRuleCriterias = requiredRuleCriterias;
    }

    public List<CriteriaConfig> getUsableRuleCriterias() {
        return usableRuleCriterias;
    }

    public void setUsableRuleCriterias(List<CriteriaConfig> usableRuleCriterias) {
        this.usableRuleCriterias = usableRuleCriterias;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }
}
