/*
 * Holds relation-type ids as an allowed collection and a denied collection, optionally bounded by
 * a universe given at construction. With a universe, every id passed to a setter must lie inside
 * it, and the object starts with the whole universe allowed. The no-argument constructor leaves
 * all three null and skips the range check. Each setter removes its ids from the opposite
 * collection, so on overlap the side set last wins.
 */
package com.renvavex.core.criteria.model;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.FGSerializable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 定义了relationtype关系的规则集合
 * 以全集构造时默认允许全部
 */
public final class RelationConfig implements FGSerializable{
	
	/**
	 * 可供监控的关系范围(全集)
	 */
	private Collection<Long> universe = null;
	
	/**
	 * 允许被监控的关系
	 */
	private Collection<Long> allowedRelations;
	
	/**
	 * 禁止被监控的关系
	 */
	private Collection<Long> deniedRelations;
	
	/**
	 * 以全集初始化,默认允许全部
	 * @param universe
	 */
	public RelationConfig(Collection<Long> universe) {
		this.universe = universe;
		// This is a separate list, so later denials shrink the copy and leave the universe intact.
		// With universe {1,2,3}, setDeniedRelations({2}) gives allowed {1,3}.
		this.allowedRelations = new ArrayList<Long>();
		this.allowedRelations.addAll(universe);
	}

	public RelationConfig() {}

	public final Collection<Long> getAllowedRelations() {
		return allowedRelations;
	}

	public final void setAllowedRelations(Collection<Long> allowedRelations) {
		// Null or empty input is ignored and keeps the previous allowed ids, so this setter cannot
		// clear them.
		if(allowedRelations==null || allowedRelations.isEmpty())
			return;
		// With universe {1,2,3}, the input {2,4} throws because 4 lies outside.
		if(universe!=null && !universe.containsAll(allowedRelations))
			throw new RuntimeException("准备设置的relationtype超出范围,all:"+universe.toString()+";value:"+allowedRelations.toString());
		this.allowedRelations = allowedRelations;
		if(allowedRelations!=null && this.deniedRelations!=null){
			this.deniedRelations.removeAll(allowedRelations);
		}
	}

	public final Collection<Long> getDeniedRelations() {
		return deniedRelations;
	}

	public final void setDeniedRelations(Collection<Long> deniedRelations) {
		// Only null is ignored here, so an empty collection is accepted and replaces any earlier
		// denials with none.
		if(deniedRelations==null){
			return;
		}
		if(universe!=null && !universe.containsAll(deniedRelations))
			throw new RuntimeException("准备设置的relationtype超出范围,all:"+universe.toString()+";value:"+deniedRelations.toString());
		this.deniedRelations = deniedRelations;
		if(deniedRelations!=null && this.allowedRelations!=null){
			this.allowedRelations.removeAll(deniedRelations);
		}
	}
	
	public final boolean hasRules() {
		return !(this.allowedRelations==null || this.allowedRelations.isEmpty())||
			   !(this.deniedRelations==null || this.deniedRelations.isEmpty());
	}
	
	public final Collection<Long> getUniverse() {
		return universe;
	}
	
	@Override
	public final String serialize() {
		return null;
	}

	@Override
	public final void deserialize(JSONObject serialJson) {
	}
}
