/*
 * Holds a named field's name, label and code, all lowercased, plus an enabled flag, on top of
 * SourcedBase's model descriptor. Only the name, label and code have public getters. The enabled
 * flag and all the setters are private.
 */
package com.renvavex.core.field.meta;

import com.valnoza.query2.ModelDescriptor;

public final class NamedFieldSpec extends SourcedBase {
    private String name;
    private String label;

    private boolean enabled;
    private String code;

    public final String getName() {
        return this.name;
    }

    private void setName(String name) {
        this.name = name.toLowerCase();
    }

    /**
     * The name, label and code must be non-null, or toLowerCase throws a NullPointerException.
     */
    public NamedFieldSpec(ModelDescriptor modelDescriptor, String name,
                          String label, String code, boolean enabled) {
        super(modelDescriptor);
        this.name = name.toLowerCase();
        this.label = label.toLowerCase();
        this.code = code.toLowerCase();
        this.enabled = enabled;
    }

    /**
     * Passes only the descriptor on, so the name, label and code stay null and enabled stays
     * false.
     */
    private NamedFieldSpec(ModelDescriptor modelDescriptor) {
        super(modelDescriptor);
    }

    private boolean isEnabled() {
        return this.enabled;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getLabel() {
        return this.label;
    }

    private void setLabel(String label) {
        this.label = label.toLowerCase();
    }

    public final String getCode() {
        return this.code;
    }

    private void setCode(String code) {
        this.code = code.toLowerCase();
    }
}
