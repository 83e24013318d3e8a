/*
 * Attribute that exposes two id collections, getIds and getRelatedIds, which the id record
 * interfaces build on.
 */
package com.renvavex.core.query.result;

import com.renvavex.core.source.Attribute2;

import java.util.Collection;

public interface IdSetRecord extends Attribute2 {

    /**
     * 获取各层次完全的id集合
     */
    public Collection<Long> getIds();

    public Collection<Long> getRelatedIds();
}
