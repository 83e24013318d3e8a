/*
 * Builds a JSON object response through chainable puts and fixed keys for status, message and
 * source, then serialises it on demand. The status becomes "error" after setErrorMessage, and
 * getJson fills it in as "success" when no status key exists, so getJson adds that key to the
 * object itself.
 */
package com.renvavex.hydrocarbon.web.ajax;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class JSONObjectResponse extends ResponseJSON{

	public static final String RESPONSEJSON_STATUS_SUCCESS = "success";
	public static final String RESPONSEJSON_STATUS_ERROR = "error";

	private JSONObject jsonObject = new JSONObject();

	public JSONObjectResponse() {
		super();
		jsonObject = new JSONObject();
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public JSONObjectResponse setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
		return this;
	}

	/**
	 * Merges the given keys into the current object and overwrites duplicates, whereas
	 * setJsonObject replaces the whole object.
	 */
	public JSONObjectResponse putJsonObject(JSONObject jsonObject) {
		this.jsonObject.putAll(jsonObject);
		return this;
	}

	public JSONObjectResponse put(String key, String value) {
		jsonObject.put(key, value);
		return this;
	}

	public JSONObjectResponse put(String key, Integer value) {
		jsonObject.put(key, value);
		return this;
	}

	public JSONObjectResponse put(String key, boolean value) {
		jsonObject.put(key, value);
		return this;
	}

	public JSONObjectResponse putObj(String key, Object value) {
		jsonObject.put(key, value);
		return this;
	}

	public void removeProperty(String key) {
		jsonObject.remove(key);
	}

	public String getStatus() {
		return jsonObject.getString("status");
	}

	private void setStatus(String status) {
		jsonObject.put("status", status);
	}

	public void setSource(String sourceName, String sourceId) {
		jsonObject.put("sourceName", sourceName);
		jsonObject.put("sourceId", sourceId);
	}

	public void setSource(String sourceName, Long sourceId) {
		jsonObject.put("sourceName", sourceName);
		// Stores the id as text, so a null id becomes the string "null"; setSourceId stores the
		// Long itself.
		jsonObject.put("sourceId", sourceId+"");
	}

	public void setSourceName(String sourceName) {
		jsonObject.put("sourceName", sourceName);
	}

	public void setSourceId(Long sourceId) {
		jsonObject.put("sourceId", sourceId);
	}

	public void setErrorMessage(String message){
		jsonObject.put("message", message);
		setStatus(RESPONSEJSON_STATUS_ERROR);
	}

	public void setMessage(String message){
		jsonObject.put("message", message);
	}

	@Override
	public String getJson() {
		// The object is null only after setJsonObject(null), and callers then get null instead of
		// text.
		if(jsonObject==null){
			return null;
		}
		if(!jsonObject.containsKey("status")){
			setStatus(RESPONSEJSON_STATUS_SUCCESS);
		}
		// Repeated references to one object are written out in full instead of as fastjson
		// reference markers.
		return JSONObject.toJSONString(jsonObject, SerializerFeature.DisableCircularReferenceDetect);
	}

}
