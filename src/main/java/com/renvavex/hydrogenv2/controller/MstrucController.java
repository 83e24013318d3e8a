/*
 * Serves the current program's mstruc metadata as JSON: field groups by module or by id, module
 * relations from field-group records, and enum options for a set of ids. Both field-group
 * endpoints first build an expand map holding one FieldSelection per group id.
 * buildFieldGroupResponse then serialises each group and attaches its selection, its fields unless
 * relations are disabled, and its child groups. Every endpoint reads through
 * MetadataManager.currentMeta or MetadataManager.getFieldRecords.
 */
package com.renvavex.hydrogenv2.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.relation2.FieldSelection;
import com.renvavex.hydrocarbon.security.user.ApiUser;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.JsonArrayResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/v3/mstruc")
public class MstrucController {

	private final static Logger logger = LoggerFactory.getLogger(MstrucController.class);

	@ResponseBody
	@RequestMapping("/field/{moduleName}")
	public ResponseJSON fieldJson(@PathVariable String moduleName, ApiUser user){
		MetaAccessor metaAccessor = MetadataManager.currentMeta();
		List<MStrucFieldGroupVO> fieldGroups = metaAccessor.getGroupsByModule(moduleName);
		Map<String, FieldSelection> expandMap = buildExpandMap(fieldGroups);
		return buildFieldGroupResponse(metaAccessor, fieldGroups, expandMap);
	}

	@ResponseBody
	@RequestMapping("/field-group/{groupId}")
	public ResponseJSON fieldGroupJson(@PathVariable String groupId, ApiUser user) {
		MetaAccessor metaAccessor = MetadataManager.currentMeta();
		Collection<MStrucFieldGroupVO> fieldGroups = new ArrayList<>();
		// The single group is wrapped in a collection so it shares the module endpoint's response
		// building.
		MStrucFieldGroupVO fieldGroup = metaAccessor.getFieldGroup(groupId);
		fieldGroups.add(fieldGroup);
		fieldGroup.getModuleName();
		return buildFieldGroupResponse(
				metaAccessor,
				fieldGroups,
				buildExpandMap(fieldGroups));
	}

	@ResponseBody
	@RequestMapping("/module-relation")
	public ResponseJSON moduleRelationJson(ApiUser user) {
		JsonArrayResponse response = new JsonArrayResponse();
		// A null map yields an empty array rather than an error.
		Map<String, FGRecord> fieldGroupRecordMap = MetadataManager.getFieldRecords();
		if(fieldGroupRecordMap != null){
			for(FGRecord fgr : fieldGroupRecordMap.values()){
				JSONObject jo = new JSONObject();
				jo.put("id", fgr.getRecordCode());
				// Host and guest modules are read from the record fields stored under these codes.
				jo.put("hostModule", fgr.getString("hgvb6823"));
				jo.put("guestModule", fgr.getString("hgvb6824"));
				response.add(jo);
			}
		}
		return response;
	}

	@SuppressWarnings("unchecked")
	private static ResponseJSON buildFieldGroupResponse(MetaAccessor metaAccessor, Collection<MStrucFieldGroupVO> fieldGroups, Map<String, FieldSelection> expandMap) {
		JsonArrayResponse response = new JsonArrayResponse();
		for (MStrucFieldGroupVO fieldGroup: fieldGroups) {
			// fastjson turns the VO's properties into a mutable JSONObject, which the extra keys
			// below are added to.
			JSONObject jo = (JSONObject) JSON.toJSON(fieldGroup);
			FieldSelection selection = expandMap.get(fieldGroup.getId());
			if(selection!=null){
				// The selection's field set is exposed twice, once as dataClasses and again inside
				// expand.
				jo.put("dataClasses", selection.getFields());
				jo.put("expand", selection);
			}
			if(!fieldGroup.disabledRelation()){
				Collection<MStrucFieldVO> fields = metaAccessor.getFieldsByGroup(fieldGroup.getId());
				String pointModuleName= fieldGroup.getPointModuleName();
				// Fields without their own point module inherit the group's, and the VOs returned
				// by the accessor are changed in place. For example, a field with a null
				// pointModuleName in a group pointing at module X is sent with X.
				if(fields!=null && pointModuleName != null) {
					for (MStrucFieldVO f: fields) {
						if(f.getPointModuleName() == null) {
							f.setPointModuleName(pointModuleName);
						}
					}
				}
				jo.put("fields", fields);
			}
			// Child groups are attached even when relations are disabled.
			jo.put("relMstrucGroups", metaAccessor.getChildGroups(fieldGroup.getId()));
			response.add(jo);
		}
		return response;
	}

	/**
	 * Builds one FieldSelection per group, keyed by group id, so a later group with the same id
	 * replaces an earlier one. Returns null for a null collection.
	 */
	private static Map<String, FieldSelection> buildExpandMap(Collection<MStrucFieldGroupVO> fieldGroups){
		if(fieldGroups!=null) {
			Map<String, FieldSelection> map = new HashMap<>();
			for (MStrucFieldGroupVO fieldGroup : fieldGroups) {
				FieldSelection selection = new FieldSelection();
				// Insertion-ordered set. Only a group with this item code gets "user"; every other
				// group gets an empty set.
				Set<String> fields = new LinkedHashSet<>();
				if ("abcbe002".equalsIgnoreCase(fieldGroup.getItemCode())) {
					fields.add("user");
				}
				selection.setFields(fields);
				// The selection is named after the module the group points to.
				selection.setName(fieldGroup.getPointModuleName());
				map.put(fieldGroup.getId(), selection);
			}
			return map;
		}
		return null;
	}

	@ResponseBody
	@RequestMapping("/enum")
	public ResponseJSON getOptions(@RequestParam String[] mstrucIds, ApiUser user) {
		MetaAccessor metaCache = MetadataManager.currentMeta();
		JSONObjectResponse result = new JSONObjectResponse();
		result.putObj("enumMap", JSON.toJSON(
				metaCache.getEnumOptionItemsByFields(new HashSet<>(Arrays.asList(mstrucIds)))));
		return result;
	}
}
