package com.renvavex.core.convert;

import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.attribute2.AttributeCell;

/**
 * 兼容旧的AttributeValue构造器。
 */
@Deprecated
public final class LegacyAttributes {
    /**
     * 通过volume构造AttributeCell
     */
    private static Attribute2 createAttribute(String name, Object volume) {
        // The cell is returned typed only as Attribute2, so callers see just that interface.
        return new AttributeCell(name, volume);
    }
}
