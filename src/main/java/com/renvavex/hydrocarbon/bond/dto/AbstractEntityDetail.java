/*
 * Holds an entity code with live, caller-mutable maps of field values and of named child-item
 * lists.
 */
package com.renvavex.hydrocarbon.bond.dto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractEntityDetail {
	
	private String code;
	
	private Map<String, Object> fieldMap=new HashMap<String, Object>();
	
	/**
	 * Each child extends this class, so entries can nest to any depth.
	 */
	private Map<String, List<ArrayItemEntityDetail>> arrayMap=new HashMap<String, List<ArrayItemEntityDetail>>();

	

	public AbstractEntityDetail(String code) {
		this.code = code;
	}

	public Map<String, Object> getFieldMap() {
		return fieldMap;
	}

	public Map<String, List<ArrayItemEntityDetail>> getArrayMap() {
		return arrayMap;
	}

	public String getCode() {
		return code;
	}
	

}
