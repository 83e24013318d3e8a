package com.renvavex.core.history.query;

import java.util.Date;

/**
 * 档案历史与版本查询的服务入口。
 * <p>
 * 提供了对于历史记录相关的查询对外服务接口。他的实现在 {@link com.renvavex.core.history.query.impl.DefaultHistoryQuery}
 *
 */
public interface HistoryQuery {

	/**
	 * 查询历史记录以及对应的档案版本。
	 *
	 * @param modelCode 查询的模型代码。
	 * @param recordCode 查询的档案编号。
	 * @param recordTime 查询的档案时点。
	 * @return	返回对应的档案历史，在没找到的情况下返回null。
	 */
	VersionHistory query(String modelCode, String recordCode, Date recordTime);
}
