/*
 * Builds an empty root composite group whose operator, children and subgroups all stay unset.
 */
package com.renvavex.core.criteria4;

/**
 * 对criteria的操作工具
 *
 */
public final class CriteriaUtil {
	
	/**
	 * 生成一个空的根criteria对象返回
	 * @return
	 */
	private static <T> CompositeCriteria<T> createRootGroup() {
		return new RootCompositeGroup<>();
	}
}
