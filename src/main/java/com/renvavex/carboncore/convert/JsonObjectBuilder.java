/*
 * Accumulates key/value pairs into one FastJson object and renders it as text. Callers add
 * scalars, nested objects parsed from JSON text, array elements, or a whole object's members.
 * Every call writes into the same held object, so a later call with the same key replaces or
 * extends the earlier value. Rendering keeps keys whose value is null.
 */
package com.renvavex.carboncore.convert;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.renvavex.carbon.enun.AttributeValueType;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON builder. Using FastJson
 */
public final class JsonObjectBuilder {

	/**
	 * The one object every mutator writes into; getJson hands out this same instance, so edits
	 * made through it show up in later output.
	 */
	private JSONObject json = new JSONObject();

	private Map<String, List<String>> arrays = new HashMap<String, List<String>>();

	private final String emptyValue = "";

	public final void addObjectToArray(String key, String objValue) {
		// A key not present yet gets an empty array first, so a null objValue still leaves the key
		// present as [].
		if(!json.containsKey(key)) {
			JSONArray array = new JSONArray();
			json.put(key, array);
		}
		if(objValue != null) {
			// Each element is parsed from JSON text before being appended, so {"a":1} becomes a
			// nested object rather than a string.
			JSONObject obj = JSONObject.parseObject(objValue);
			json.getJSONArray(key).add(obj);
		}
	}

	public final void removeKey(String key) {
		if(key != null) {
			json.remove(key);
		}
	}

	public final void addToArray(String key, Object value) {
		if(!json.containsKey(key)) {
			JSONArray array = new JSONArray();
			json.put(key, array);
		}
		if(value != null) {
			// Unlike addObjectToArray, the value is appended as given, with no parsing.
			json.getJSONArray(key).add(value);
		}
	}


	public final void putValue(String attr, Object value) {

		// Null and Boolean stay JSON null and true/false; every other value, numbers and dates
		// included, is stored as the string TypeConverter produces, so 5 is written as "5".
		if(value == null || value instanceof Boolean) {
			json.put(attr, value);		
		}else{
			String str = convertToString(value);
			json.put(attr, str);
		}
	}

	public final void putJsonObject(String attr, String jsonValue) {
		// Null is stored under the key rather than skipped, and toJsonString still prints it.
		if(jsonValue != null) {
			JSONObject jsonObj = JSONObject.parseObject(jsonValue);
			json.put(attr, jsonObj);
		}else{
			json.put(attr, jsonValue);
		}
	}

	public final void putAllJson(String jsonValue) {
		// Only null or the exact text {} is skipped; parsed members overwrite existing keys of the
		// same name.
		if(jsonValue == null || "{}".equals(jsonValue)) return ;
		JSONObject jsonObj = JSONObject.parseObject(jsonValue);
		json.putAll(jsonObj);
	}

	/**
	 * Drops one leading { and one trailing } if present, e.g. {"a":1} gives "a":1.
	 */
	private static String stripBraces(String jsonValue) {
		StringBuilder s = new StringBuilder(jsonValue);
		if(jsonValue.startsWith("{")) {
			s.delete(0, 1);
		}

		if(jsonValue.endsWith("}")) {
			s.delete(s.length() - 1, s.length());
		}
		return s.toString();
	}
	
	public final JSONObject getJson() {
		return json;
	}

	public final String toJsonString() {
		// WriteMapNullValue makes keys holding null appear as "key":null instead of being left
		// out.
		return JSONObject.toJSONString(json, SerializerFeature.WriteMapNullValue);
	}

	private String formatValue(Object value) {
		String str = convertToString(value);
		if (!(value instanceof Date) && !(value instanceof String)
				&& !(value instanceof byte[])) {
			return str;
		}
		StringBuilder wrapped = new StringBuilder();
		wrapped.append("\"");
		wrapped.append(str);
		wrapped.append("\"");
		return wrapped.toString();
	}

	private static String convertToString(Object value) {
		return (String) TypeConverter.convert(value, AttributeValueType.STRING);
	}
}
