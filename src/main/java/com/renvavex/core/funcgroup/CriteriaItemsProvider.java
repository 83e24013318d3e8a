package com.renvavex.core.funcgroup;

import com.renvavex.recordops.ValueResolver;

import java.util.List;

/**
 * <p>
 *  查询配置内容提供者
 * </p>
 *
 */
public interface CriteriaItemsProvider {

	/**
	 * 获取所有用于查询条件的配置内容
	 *
	 * @return 所有查询条件的配置内容
	 */
	List<ValueResolver> getCriteriaItems();
}
