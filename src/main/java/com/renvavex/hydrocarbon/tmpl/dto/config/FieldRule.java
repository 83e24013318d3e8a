/*
 * Holds one field's validation pattern as a plain bean, read and written only through its getter
 * and setter.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

/**
 * A validation rule of a field: the pattern its value must match.
 */
public class FieldRule {

    private String pattern;

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

}
