/*
 * Plain holder for one context selector entry: a label, a module name, a set of candidate values,
 * the currently selected values and free content. UserInfo keeps these in a map and exposes them
 * through its getContextSource methods.
 */
package com.renvavex.hydrocarbon.security.user;

import java.util.Set;

public class ContextSourceValue {
    private String label;
    private String moduleName;
    /**
     * The set that UserInfo.getContextSource(String) returns for this entry's key.
     */
    private Set<String> values;
    private Set<String> selectedValues; // 当前值
    private String content;


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Set<String> getValues() {
        return values;
    }

    public void setValues(Set<String> values) {
        this.values = values;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Set<String> getSelectedValues() {
        return selectedValues;
    }

    public void setSelectedValues(Set<String> selectedValues) {
        this.selectedValues = selectedValues;
    }

}
