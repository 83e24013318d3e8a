/*
 * The changes to one row: attributes by code, record and model codes, a rendered text form, and
 * merging.
 */
package com.renvavex.core.u.change;

import com.renvavex.core.dao.model.Attribute2;

import java.util.Collection;

/**
 * 数据变化的汇总信息
 * 
 *
 */
public interface ChangeRecord {

	String getRecordCode();

	String getModelCode();

	Attribute2 getItem(String code);

	Collection<Attribute2> getItems();

	String buildSql();

	ChangeRecord merge(ChangeRecord other);
}
