/*
 * Builds an AttributeWrapper that pairs a resource code with an attribute made by
 * FGAttributeFactory from an attribute code and a value.
 */
package com.renvavex.core.serial;

import com.renvavex.carbon.fg.FGAttributeFactory;
import com.renvavex.core.wrap.AttributeWrapper;

public final class AttributeBuilder {
    private static AttributeWrapper newAttribute(String resourceCode, String attributeCode, Object value) {
        return new AttributeWrapper(resourceCode, FGAttributeFactory.buildFGAttribute(attributeCode, value));
    }
}
