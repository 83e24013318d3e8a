/*
 * A record view that adds navigation over relations: the codes and related records under a
 * relation code, all children, all relation codes and the record's keys.
 */
package com.renvavex.core.source;

import java.util.Collection;

/**
 * 表达具有多重关系的记录
 * 
 *
 */
public interface RecordTree<T extends BaseAttribute> extends RecordBase<T> {

	public Collection<String> getRelationCodes(String relationCode);

	public Collection<RecordBase<T>> getRelatedRecords(String relationCode);

	public RecordBase<T> getRelatedRecord(String relationCode);

	public Collection<RecordBase<T>> getChildren();

	public Collection<String> getAllRelationCodes();

	public Collection<String> getKeys();

}
