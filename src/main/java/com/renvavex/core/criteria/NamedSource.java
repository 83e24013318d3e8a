/*
 * Abstract base that holds a name and an AttributeAccessor type, which only its private
 * two-argument constructor sets.
 */
package com.renvavex.core.criteria;

import com.renvavex.carboncore.attribute.AttributeAccessor;

public abstract class NamedSource {

    private String name;

    private AttributeAccessor type;

    public NamedSource() {
    }

    private NamedSource(String name, AttributeAccessor type) {
        this.name = name;
        this.type = type;
    }

    private String getName() {
        return this.name;
    }

}
