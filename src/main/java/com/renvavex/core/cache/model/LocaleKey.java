/*
 * Holds a scope, name and value. Scope and name are lowercased by both the constructor and the
 * setters, and the value is kept as given.
 */
package com.renvavex.core.cache.model;

/**
 * 细粒度定义
 * 
 */
public final class LocaleKey {
    private String scope; // 粒度范畴
    private String name; // 粒度名
    private String value; // 粒度值

    /**
     * The arguments come in the order name, scope, value, which differs from the field order, and
     * a null name or scope throws NullPointerException.
     */
    public LocaleKey(String name, String scope, String value) {
        this.scope = scope.toLowerCase();
        this.name = name.toLowerCase();
        this.value = value;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name.toLowerCase();
    }

    public final String getScope() {
        return this.scope;
    }

    public final void setScope(String scope) {
        this.scope = scope.toLowerCase();
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
