/*
 * Holds a parsed JSON object for a request; toString gives its JSON text, or null while no object
 * has been set.
 */
package com.renvavex.hydrocarbon.web.ajax;

import com.alibaba.fastjson.JSONObject;

public class JsonRequest {

	private JSONObject jsonObject;

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
	@Override
	public String toString() {
		if(jsonObject==null){
			return null;
		}
		return jsonObject.toJSONString();
	}

}
