/*
 * Like AbstractEntityDetail but flat: an entity code plus a caller-mutable map of string field
 * values, with no nested lists.
 */
package com.renvavex.hydrocarbon.bond.dto;

import java.util.HashMap;
import java.util.Map;

public abstract class LeafEntityDetail {
	
	private String code;
	
	private Map<String, String> fieldMap=new HashMap<String, String>();
	public LeafEntityDetail(String code) {
		this.code = code;
	}

	public Map<String, String> getFieldMap() {
		return fieldMap;
	}


	public String getCode() {
		return code;
	}


}
