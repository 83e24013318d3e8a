/*
 * Holds a backup of a model's records and relations as named byte blobs, together with record
 * codes, a version and a backup time. It converts to and from the persisted ModelFGRCBackup. In
 * that form the code, version and time stay separate fields, while the record codes and both maps
 * are packed into one JSON document stored as bytes.
 */
package com.renvavex.carboncore.vo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class FFRecordComplexusBackup {
	
	private String modelCode;
	
	private List<String> recordCodes;

	/** 数据对象的备份 */
	private Map<String, byte[]> recordMap;

	/** 数据对象关系的备份 */
	private Map<String, byte[]> relationMap;
	
	/** 版本 */
	private String version;

	/** 备份时间 */
	private Date createTime = new Date();

	public Map<String, byte[]> getRecordMap() {
		return recordMap;
	}

	public void setRecordMap(Map<String, byte[]> recordMap) {
		this.recordMap = recordMap;
	}

	public Map<String, byte[]> getRelationMap() {
		return relationMap;
	}

	public void setRelationMap(Map<String, byte[]> relationMap) {
		this.relationMap = relationMap;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Record codes and both maps stay null until set; the backup time is the moment of
	 * construction.
	 */
	public FFRecordComplexusBackup(String modelCode, String version) {
		this.modelCode = modelCode;
		this.version = version;
	}

	public String getModelCode() {
		return modelCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	public List<String> getRecordCodes() {
		return recordCodes;
	}

	public void setRecordCodes(List<String> recordCodes) {
		this.recordCodes = recordCodes;
	}

	/**
	 * Convert current object to persistent object.
	 *
	 * @return model fg record complexus
	 */
	public ModelFGRCBackup toModelFGRCBackup() {
		ModelFGRCBackup modelFGRCBackup = new ModelFGRCBackup(this.getModelCode(), this.getVersion());
		modelFGRCBackup.setCreateTime(this.getCreateTime());

		// These three keys are the ones the converting constructor reads back; renaming one on
		// either side loses that part of the data.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("recordCodes", this.getRecordCodes());
		jsonObject.put("recordMap", this.getRecordMap());
		jsonObject.put("relationMap", this.getRelationMap());

		modelFGRCBackup.setData(JSON.toJSONBytes(jsonObject));
		return modelFGRCBackup;
	}

	/**
	 * Create object use {@link ModelFGRCBackup}
	 *  @param modelFGRCBackup the persistent object.
	 */
	public FFRecordComplexusBackup(ModelFGRCBackup modelFGRCBackup) {
		this.setModelCode(modelFGRCBackup.getModelCode());
		this.setVersion(modelFGRCBackup.getVersion());
		this.setCreateTime(modelFGRCBackup.getCreateTime());
		// Without data, the record codes and both maps are left null.
		if (modelFGRCBackup.getData() != null) {
			JSONObject data = (JSONObject) JSONObject.parse(modelFGRCBackup.getData());
			// getString turns each nested value back into JSON text, which is then parsed with a
			// TypeReference so the generic types List<String> and Map<String, byte[]> are
			// restored.
			this.setRecordCodes(JSON.parseObject(data.getString("recordCodes"), new TypeReference<List<String>>() {}));
			this.setRecordMap(JSON.parseObject(data.getString("recordMap"), new TypeReference<Map<String, byte[]>>() {}));
			this.setRelationMap(JSON.parseObject(data.getString("relationMap"), new TypeReference<Map<String, byte[]>>() {}));
		}
	}
}
