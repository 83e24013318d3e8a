package com.renvavex.core.dao.model;

/**
 * Pairs a value with its display label.
 */
public interface NamedValue {

    /**
     * 获得标识
     * @return
     */
    Object getValue();

    /**
     * 获得描述
     * @return
     */
    String getLabel();
}
