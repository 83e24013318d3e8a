/*
 * Holds a group code, label and tag set with no setters, and the tag set is stored and returned as
 * the same reference it was given.
 */
package com.renvavex.core.cache.model;

import java.util.Set;

/**
 * 节点分组定义
 * 
 */
public final class Grouping {
    private String code;
    private String label;
    private Set<String> tags;

    public Grouping(String code, String label, Set<String> tags) {
        this.code = code;
        this.tags = tags;
        this.label = label;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Set<String> getTags() {
        return this.tags;
    }
}
