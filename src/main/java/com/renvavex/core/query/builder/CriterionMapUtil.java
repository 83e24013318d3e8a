/*
 * Builds a map from column metas, keyed by each column's data type with its value; a later column
 * with the same data type overwrites the earlier entry.
 */
package com.renvavex.core.query.builder;

import com.renvavex.core.query.meta.ColumnMeta;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 条件转换为map便捷方法
 */
public class CriterionMapUtil {

	private static Logger LOG;

	static {
		LoggerFactory.getLogger(CriterionMapUtil.class);
	}

	/**
	 * 返回数据项属性值映射
	 * 
	 * @return 若criteria为空，返回空
	 */
	public static Map<String, Object> toMap(Collection<ColumnMeta> collection) {
		// An empty collection gives an empty map; a null one fails in the for loop.
		Map<String, Object> map = new HashMap<String, Object>();
		for (ColumnMeta tableColumn : collection) {
			map.put(tableColumn.getDataType(), tableColumn.getValue());
		}
		return map;
	}

}
