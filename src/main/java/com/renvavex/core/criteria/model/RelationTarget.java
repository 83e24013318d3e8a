package com.renvavex.core.criteria.model;

import java.util.Collection;

/**
 * 监控投影的关系目标
 * 描述的是与哪些relationtype产生关系
 */
public interface RelationTarget{
	
	/**
	 * 设置允许的关系
	 * @param relations
	 */
	public void setAllowedRelations(Collection<Long> relations);

	/**
	 * 设置禁止的关系
	 * @param relations
	 */
	public void setDeniedRelations(Collection<Long> relations);
	
	/**
	 * 允许关系的key
	 * @param relationKeys
	 */
	public void setAllowedKeys(Collection<String> relationKeys);
	
	/**
	 * 禁止关系的key
	 * @param relationKeys
	 */
	public void setDeniedKeys(Collection<String> relationKeys);
	
	/**
	 * 允许关系的code
	 * @param relationCodes
	 */
	public void setAllowedCodes(Collection<String> relationCodes);
	
	/**
	 * 禁止关系的code
	 * @param relationCodes
	 */
	public void setDeniedCodes(Collection<String> relationCodes);

}
