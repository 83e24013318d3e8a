/*
 * Base attribute that carries a name and the key of another record, both fixed at construction and
 * read through getName and getKey; because it is abstract, it is only used through subclasses.
 */
package com.renvavex.core.query.result.attribute;

import com.renvavex.core.source.BaseAttribute;

/**
 * An attribute that stands for a key of another record rather than for a value of its own;
 * record leaves do not store such attributes.
 */
public abstract class AbstractKeyedAttribute implements BaseAttribute {

    private final String name;

    private final String key;

    protected AbstractKeyedAttribute(String name, String key) {
        this.name = name;
        this.key = key;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
