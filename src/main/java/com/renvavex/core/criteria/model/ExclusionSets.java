/*
 * Holds four name collections in two opposing pairs: allowed against denied, and required against
 * forbidden. Setting one side of a pair removes its names from the other side's stored collection.
 * The setters keep the caller's collections by reference, so a later setter for the opposite side
 * can shrink a collection the caller still holds. hasItems reports whether any of the four holds a
 * name.
 */
package com.renvavex.core.criteria.model;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.FGSerializable;

import java.util.Collection;

/**
 * 用于描述排除规则的集合
 */
public final class ExclusionSets implements FGSerializable{

	/**
	 * 允许的列表
	 */
	private Collection<String> allowedNames;
	/**
	 * 禁止的列表
	 */
	private Collection<String> deniedNames;
	/**
	 * 必须保持的的列表
	 */
	private Collection<String> requiredNames;
	/**
	 * 必须保持空的列表
	 */
	private Collection<String> forbiddenNames;

	public final Collection<String> getAllowedNames() {
		return allowedNames;
	}

	public final void setAllowedNames(Collection<String> allowedNames) {
		this.allowedNames = allowedNames;
		// Call order decides which side wins on overlap. With allowed {a,b} already set,
		// setDeniedNames({b}) leaves allowed {a}. Setting denied {b} first and then allowed {a,b}
		// empties denied instead. The stored opposite collection must accept removeAll.
		if(allowedNames!=null && this.deniedNames!=null){
			this.deniedNames.removeAll(allowedNames);
		}
	}

	public final Collection<String> getDeniedNames() {
		return deniedNames;
	}

	public final void setDeniedNames(Collection<String> deniedNames) {
		this.deniedNames = deniedNames;
		if(deniedNames!=null && this.allowedNames!=null){
			this.allowedNames.removeAll(deniedNames);
		}
	}

	public final Collection<String> getRequiredNames() {
		return requiredNames;
	}

	public final void setRequiredNames(Collection<String> requiredNames) {
		this.requiredNames = requiredNames;
		if(requiredNames!=null && this.forbiddenNames!=null){
			this.forbiddenNames.removeAll(requiredNames);
		}
	}

	public final Collection<String> getForbiddenNames() {
		return forbiddenNames;
	}

	public final void setForbiddenNames(Collection<String> forbiddenNames) {
		this.forbiddenNames = forbiddenNames;
		if(forbiddenNames!=null && this.requiredNames!=null){
			this.requiredNames.removeAll(forbiddenNames);
		}
	}
	
	/**
	 * 是否有排除的字段
	 */
	public final boolean hasItems() {
		// Null and empty both count as no names, and one non-empty collection is enough for true.
		return !(this.allowedNames==null || this.allowedNames.isEmpty()) ||
				!(this.deniedNames==null || this.deniedNames.isEmpty()) ||
				!(this.requiredNames==null || this.requiredNames.isEmpty()) ||
				!(this.forbiddenNames==null || this.forbiddenNames.isEmpty());
	}

	@Override
	public final String serialize() {
		return null;
	}

	@Override
	public final void deserialize(JSONObject serialJson) {
	}
	
}
