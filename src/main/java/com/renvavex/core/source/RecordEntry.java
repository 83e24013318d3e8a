/*
 * Read access to one record: its model code, its record code and an attribute lookup by key.
 */
package com.renvavex.core.source;

/**
 * A record of a record group, found by its record code: its model, its code and its attributes by
 * key.
 */
public interface RecordEntry {

	String getModelCode();

	String getRecordCode();

	BaseAttribute getItem(String key);
}
