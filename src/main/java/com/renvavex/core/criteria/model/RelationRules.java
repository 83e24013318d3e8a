/*
 * Holds three allowed/denied pairs for relations: relation-type ids, relation keys and relation
 * codes. The id pair follows the same rules as in RelationConfig: an optional universe bounds the
 * ids, an empty allowed input is ignored, and out-of-range ids throw. The key and code pairs
 * accept any collection, null included. In every pair, setting one side removes its entries from
 * the stored opposite side, so the later call wins on overlap. Only the no-argument constructor is
 * accessible outside the class.
 */
package com.renvavex.core.criteria.model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 定义了relationtype关系的规则集合
 * 以全集构造时默认允许全部
 */
public final class RelationRules {
	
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
	 * 允许被监控的关系key
	 */
	private Collection<String> allowedKeys;
	
	/**
	 * 禁止被监控的关系key
	 */
	private Collection<String> deniedKeys;
	
	/**
	 * 允许被监控的关系code
	 */
	private Collection<String> allowedCodes;
	
	/**
	 * 禁止被监控的关系code
	 */
	private Collection<String> deniedCodes;
	
	public RelationRules() {}
	
	/**
	 * 以全集初始化,默认允许全部
	 * @param universe
	 */
	private RelationRules(Collection<Long> universe) {
		// The universe is copied into a new list so that later denials cannot remove ids from the
		// universe itself.
		this.universe = universe;
		this.allowedRelations = new ArrayList<Long>();
		this.allowedRelations.addAll(universe);
	}

	private Collection<Long> getAllowedRelations() {
		return allowedRelations;
	}

	private void setAllowedRelations(Collection<Long> allowedRelations) {
		// Null or empty input keeps the current allowed ids.
		if(allowedRelations==null || allowedRelations.isEmpty()){
			return;
		}
		// With universe {5,6}, the input {6,7} throws because 7 lies outside; without a universe
		// no check is made.
		if(universe!=null && !universe.containsAll(allowedRelations))
			throw new RuntimeException("准备设置的relationtype超出范围,all:"+universe.toString()+";value:"+allowedRelations.toString());
		this.allowedRelations = allowedRelations;
		if(allowedRelations!=null && this.deniedRelations!=null){
			this.deniedRelations.removeAll(allowedRelations);
		}
	}

	private Collection<Long> getDeniedRelations() {
		return deniedRelations;
	}

	private void setDeniedRelations(Collection<Long> deniedRelations) {
		// Only null is ignored, so an empty collection replaces the denials.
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

	private Collection<String> getAllowedKeys() {
		return allowedKeys;
	}

	private void setAllowedKeys(Collection<String> allowedKeys) {
		// Null is stored as given, which clears the allowed keys; the removal from the denied keys
		// is then skipped.
		this.allowedKeys = allowedKeys;
		if(allowedKeys!=null && this.deniedKeys!=null){
			this.deniedKeys.removeAll(allowedKeys);
		}
	}

	private Collection<String> getDeniedKeys() {
		return deniedKeys;
	}

	private void setDeniedKeys(Collection<String> deniedKeys) {
		this.deniedKeys = deniedKeys;
		if(deniedKeys!=null && this.allowedKeys!=null){
			this.allowedKeys.removeAll(deniedKeys);
		}
	}

	private Collection<String> getAllowedCodes() {
		return allowedCodes;
	}

	private void setAllowedCodes(Collection<String> allowedCodes) {
		// The same pattern holds for codes: with denied codes {x,y}, allowing {y} leaves denied
		// {x}.
		this.allowedCodes = allowedCodes;
		if(allowedCodes!=null && this.deniedCodes!=null){
			this.deniedCodes.removeAll(allowedCodes);
		}
	}

	private Collection<String> getDeniedCodes() {
		return deniedCodes;
	}

	private void setDeniedCodes(Collection<String> deniedCodes) {
		this.deniedCodes = deniedCodes;
		if(deniedCodes!=null && this.allowedCodes!=null){
			this.allowedCodes.removeAll(deniedCodes);
		}
	}
	
	/**
	 * Unlike RelationConfig.hasRules, a pair counts as present when either side is non-null, even
	 * if empty. For example, setting allowedKeys alone to an empty list gives true.
	 */
	private boolean hasRules() {
		return !(this.allowedRelations==null && this.deniedRelations==null)||
			   !(this.allowedKeys==null && this.deniedKeys==null)||
			   !(this.allowedCodes==null && this.deniedCodes==null);
	}
	
	private Collection<Long> getUniverse() {
		return universe;
	}
	
}
