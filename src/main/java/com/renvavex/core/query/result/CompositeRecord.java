/*
 * Combines id sets, held attribute items and a plain value in one record identified by a string
 * key.
 */
package com.renvavex.core.query.result;

public interface CompositeRecord extends IdSetRecord, ItemsHolder, ValueRecord {

    public String getKey();
}
