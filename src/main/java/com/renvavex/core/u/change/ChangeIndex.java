/*
 * Read access to change records: by code pair, all at once, or the codes kept under one code.
 */
package com.renvavex.core.u.change;

import java.util.Collection;

/**
 * 数据变化的索引集合
 * 
 *
 */
public interface ChangeIndex {

	Collection<String> getKeysOf(final String modelCode);

	ChangeRecord getRecord(String recordCode, String modelCode);

	Collection<ChangeRecord> getAllRecords();
}
