package com.renvavex.core.convert;

import com.renvavex.core.dao.model.AttributeValue;
import com.renvavex.core.attribute2.AttributeCell;

/**
 * 兼容旧的AttributeValue构造器。
 */
@Deprecated
public final class LegacyAttributes {
    /**
     * 通过volume构造AttributeCell
     */
    private static AttributeValue createAttribute(String name, Object volume) {
        // The cell is returned typed only as AttributeValue, so callers see just that interface.
        AttributeValue attribute = new AttributeCell(name, volume);
        return attribute;
    }
}
