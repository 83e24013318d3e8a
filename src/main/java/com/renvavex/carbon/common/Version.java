/*
 * Describes one saved version of a record and writes it to compact JSON with one-letter keys, then
 * reads it back through the same keys. serialize and deserialize must stay in step: a key renamed
 * in one and not the other comes back as a null field.
 */
package com.renvavex.carbon.common;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

/**
 * One saved version of a record: its code, the record and model it belongs to, when and by whom
 * it was made, and a description.
 */
public class Version implements FGSerializable {

	private String modelCode;
	private String recordCode;
	private Long versionCode;
	private Date versionTime;
	private String userId;
	private String descripation;

	public String getModelCode() {
		return modelCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	public String getRecordCode() {
		return recordCode;
	}

	public void setRecordCode(String recordCode) {
		this.recordCode = recordCode;
	}

	public Long getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(Long versionCode) {
		this.versionCode = versionCode;
	}

	public Date getVersionTime() {
		return versionTime;
	}

	public void setVersionTime(Date versionTime) {
		this.versionTime = versionTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDescripation() {
		return descripation;
	}

	public void setDescripation(String descripation) {
		this.descripation = descripation;
	}

	/**
	 * Writes the fields under "m" (model), "r" (record), "v" (version code), "t" (time in
	 * milliseconds), "u" (user) and "d" (description); null fields are left out.
	 */
	@Override
	public String serialize() {
		// The true argument keeps insertion order, so the keys appear in the order written.
		JSONObject json = new JSONObject(true);
		// A "VS" entry with value 1 is always written; deserialize does not read it.
		json.put("VS", 1);
		putIfNotNull(json, "m", modelCode);
		putIfNotNull(json, "r", recordCode);
		putIfNotNull(json, "v", versionCode);
		// The date goes out as epoch milliseconds via getTime, so a time 1500 ms after the epoch
		// becomes 1500, and deserialize rebuilds it with new Date.
		putIfNotNull(json, "t", versionTime == null ? null : versionTime.getTime());
		putIfNotNull(json, "u", userId);
		putIfNotNull(json, "d", descripation);
		return json.toJSONString();
	}

	/**
	 * Reads the fields written by serialize; a null JSON changes nothing.
	 */
	@Override
	public void deserialize(JSONObject serialJson) {
		if (serialJson == null) {
			return;
		}
		// Every field is overwritten, so a key missing from the JSON sets its field to null
		// instead of keeping the old value.
		this.modelCode = serialJson.getString("m");
		this.recordCode = serialJson.getString("r");
		this.versionCode = serialJson.getLong("v");
		Long time = serialJson.getLong("t");
		// Checked for null before unboxing, because new Date needs a primitive long.
		this.versionTime = time == null ? null : new Date(time);
		this.userId = serialJson.getString("u");
		this.descripation = serialJson.getString("d");
	}

	private static void putIfNotNull(JSONObject json, String key, Object value) {
		if (value != null) {
			json.put(key, value);
		}
	}
}
