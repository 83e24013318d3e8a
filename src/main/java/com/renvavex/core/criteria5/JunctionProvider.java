package com.renvavex.core.criteria5;

import com.renvavex.carbon.record.criteria.ProConJunction;

/**
 * 提供{@linkplain ProConJunction}查询连接组件的接口
 */
public interface JunctionProvider {

	/**
	 * 获取对应的查询连接组件
	 */
	ProConJunction getJunction ();
	
}
