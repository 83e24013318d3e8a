/*
 * Pairs a code with a display label, plus an optional description.
 */
package com.renvavex.hydrocarbon.bond.entity.query;

public class LabelBinding {
    private String code;
    private String label;
    /**
     * Not set by the constructor, so it stays null until setDescription is called.
     */
    private String description;
    public LabelBinding(String code, String label){
        this.code = code;
        this.label = label;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}
