/*
 * Wraps a JSONArray that callers fill by appending or by position, and getJson turns it into text.
 */
package com.renvavex.hydrocarbon.web.ajax;

import com.alibaba.fastjson.JSONArray;

public class JsonArrayResponse extends ResponseJSON{

	private JSONArray jsonArray = new JSONArray();

	public JsonArrayResponse() {
		super();
	}

	public JSONArray getJsonArray() {
		return jsonArray;
	}

	public JsonArrayResponse setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
		return this;
	}
	
	/**
	 * An index that is null, negative or past the end is ignored and leaves the array unchanged.
	 */
	public JsonArrayResponse remove(Integer index){
		// remove by position, not by element equal to the index value
		if(index!=null && index>=0 && index<jsonArray.size()){
			jsonArray.remove(index.intValue());
		}
		return this;
	}

	public JsonArrayResponse add(Object ele){
		jsonArray.add(ele);
		return this;
	}

	public JsonArrayResponse add(int index, Object ele){
		jsonArray.add(index,ele);
		return this;
	}

	@Override
	public String getJson() {
		// The array is null only after setJsonArray(null), and getJson then returns null.
		if(jsonArray==null){
			return null;
		}
		return jsonArray.toJSONString();
	}

}
