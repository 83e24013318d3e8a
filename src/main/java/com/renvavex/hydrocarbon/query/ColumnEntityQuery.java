/*
 * Extends EntityQuery with column configurations and per-page TitledEntity records, and redeclares
 * the record count, page info and field visibility methods it inherits.
 */
package com.renvavex.hydrocarbon.query;

import com.renvavex.hydrocarbon.bond.dto.PageInfo;
import com.renvavex.hydrocarbon.bond.entity.TitledEntity;
import com.renvavex.hydrocarbon.tmpl.dto.config.ColumnConfig;

import java.util.List;

public interface ColumnEntityQuery extends EntityQuery {

	List<ColumnConfig> getColumnConfigs();

	/** 返回第 pageNo 页的查询结果 */
	List<TitledEntity> getRecords(int pageNo);

	@Override
	Integer getRecordCount();

	/** 缓存计数和 页数的结构体 **/
	@Override
	PageInfo getPageInfo();

	@Override
	boolean isFieldVisible(int i);

}
