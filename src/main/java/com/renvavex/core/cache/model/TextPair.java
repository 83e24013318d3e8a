/*
 * Name and value pair whose name is lowercased by both the constructor and the setter, so a null
 * name throws NullPointerException, while the value is stored as given.
 */
package com.renvavex.core.cache.model;

/**
 * 静态缓存定义
 * 
 */
public final class TextPair {
    private String name;
    private String value;

    public TextPair(String name, String value) {
        this.name = name.toLowerCase();
        this.value = value;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name.toLowerCase();
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
