package com.renvavex.hydrocarbon.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.hydrocarbon.bond.dto.EntityDetail;
import com.renvavex.hydrocarbon.bond.dto.EntityVersionItem;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;

import java.util.List;
import java.util.Map;

/**
 * Turns entities and their versions into the details and JSON sent to clients.
 */
public interface EntityService {

	/**
	 * The detail of an entity as the detail template shows it; fields are keyed by their original
	 * names with useOriginName, by their config ids otherwise.
	 */
	EntityDetail buildEntityDetail(Entity contentEntity, DtmplConfig tmplConfig, boolean useOriginName, boolean hasReferId);

	/**
	 * The versions as JSON, newest first, with the current version flagged.
	 */
	JSONArray buildVersionList(List<EntityVersionItem> versionsList, String codeStr);

	/**
	 * The entities of a module as one JSON object keyed by their codes.
	 */
	JSONObject buildEntityMap(String moduleCode, Map<String, Entity> entity, Map<Long, String> fieldId, boolean hasReferId);

	/**
	 * The details of entities as a list template shows them.
	 */
	List<EntityDetail> buildSelectDetails(List<? extends RecordEntity> entitys, SelectConfig selectConfig, boolean useOriginName, boolean secretOn);
}
