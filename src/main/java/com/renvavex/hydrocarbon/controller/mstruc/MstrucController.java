/*
 * Serves metadata about structure field groups, enum options and input types as JSON. fieldJson
 * loads a module's field groups, pairs each with a FieldSelection built by buildGroupMap, and for
 * groups whose relation is not disabled attaches their fields, filling a missing point module name
 * from the group. Every group also gets its related groups. enumJson regroups enum options by
 * group id, and fieldInputTypeJson passes a JSON string from the service straight through.
 */
package com.renvavex.hydrocarbon.controller.mstruc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.vo.meta.EnEnumOptionVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.bond.field.service1.StrucFieldService;
import com.renvavex.hydrocarbon.bond.relation2.FieldSelection;
import com.renvavex.hydrocarbon.web.ajax.JSONObjectResponse;
import com.renvavex.hydrocarbon.web.ajax.JsonArrayResponse;
import com.renvavex.hydrocarbon.web.ajax.ResponseJSON;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 元结构API
 */
@Controller("hydrocarbonMstrucController")
public class MstrucController {

  private static Logger LOGGER = LoggerFactory.getLogger(MstrucController.class);

  @Resource
  StrucFieldService strucFieldService;

  /**
   * Replies with an array holding one object per group, in the order the service returns the
   * groups.
   */
  @ResponseBody
  @RequestMapping(value = "/field/{moduleName}")
  public ResponseJSON fieldJson(@PathVariable String moduleName) {
    final Collection<MStrucFieldGroupVO> fieldGroups = strucFieldService.getFieldGroups(moduleName);
    // Keyed by group id; groups sharing an id keep only the last FieldSelection built.
    Map<String, FieldSelection> groupMap = buildGroupMap(fieldGroups);
    JsonArrayResponse jsonResponse = new JsonArrayResponse();
    for (MStrucFieldGroupVO fieldGroup : fieldGroups) {
      // Converted before the entries below are added, so the object holds the group's own
      // properties plus "dataClasses", "expand", "fields" and "relMstrucGroups".
      JSONObject fieldGroupJsonObj = (JSONObject) JSON.toJSON(fieldGroup);
      FieldSelection expand = groupMap.get(fieldGroup.getId());
      if (expand != null) {
        // "dataClasses" and the selection's own fields refer to the same set.
        fieldGroupJsonObj.put("dataClasses", expand.getFields());
        fieldGroupJsonObj.put("expand", expand);
      }
      jsonResponse.add(fieldGroupJsonObj);
      if (!fieldGroup.disabledRelation()) {
        Collection<MStrucFieldVO> fields = strucFieldService.getFields(fieldGroup.getId());
        String pointModuleName = fieldGroup.getPointModuleName();
        // Fields that already name a point module keep it; only null ones inherit the group's, set
        // on the field objects returned by the service before they are serialized.
        if (fields != null && pointModuleName != null) {
          for (MStrucFieldVO field : fields) {
            if (field.getPointModuleName() == null) {
              field.setPointModuleName(pointModuleName);
            }
          }
        }
        fieldGroupJsonObj.put("fields", fields);
      }

      // Added for every group, whether or not its relation is disabled.
      fieldGroupJsonObj.put("relMstrucGroups", strucFieldService.getRelatedGroups(fieldGroup.getId()));
    }
    return jsonResponse;
  }

  /**
   * Returns null for null input. Each FieldSelection is named after the group's point module; its
   * field set holds "user" only when the item code equals "abcbe002" ignoring case, and is empty
   * otherwise.
   */
  private static Map<String, FieldSelection> buildGroupMap(Collection<MStrucFieldGroupVO> groups) {
    if (groups == null)
      return null;
    Map<String, FieldSelection> groupMap = new HashMap<>();
    for (MStrucFieldGroupVO group : groups) {
      FieldSelection expand = new FieldSelection();
      Set<String> expandFields = new LinkedHashSet<>();
      if ("abcbe002".equalsIgnoreCase(group.getItemCode())) {
        expandFields.add("user");
      }
      expand.setFields(expandFields);
      String pointModuleName = group.getPointModuleName();
      expand.setName(pointModuleName);
      groupMap.put(group.getId(), expand);
    }
    return groupMap;
  }

  /**
   * 传输枚举字符串值
   */
  @ResponseBody
  @RequestMapping(value = "/enum")
  public ResponseJSON enumJson() {
    JSONObjectResponse jsonResponse = new JSONObjectResponse();
    Collection<EnEnumOptionVO> enEnumOptions = strucFieldService.getEnumOptions();
    if (enEnumOptions != null) {
      // Options are written straight into the response's own JSON object, keyed by group id as a
      // string.
      final JSONObject jsonObject = jsonResponse.getJsonObject();
      enEnumOptions.forEach((enEnumOption) -> {
        String key = enEnumOption.getGroupId().toString();
        JSONArray jsonArray = jsonObject.getJSONArray(key);
        // The first option of a group creates its array and later ones append, so two options with
        // group id 5 and titles A and B give
        // {"5":[{"view":"A","value":"A"},{"view":"B","value":"B"}]}.
        if (jsonArray == null) {
          jsonArray = new JSONArray();
          jsonObject.put(key, jsonArray);
        }
        String title = enEnumOption.getTitle();
        JSONObject option = new JSONObject();
        // The title serves as both the displayed label and the value.
        option.put("view", title);
        option.put("value", title);
        jsonArray.add(option);
      });
    }
    return jsonResponse;
  }

  @ResponseBody
  @RequestMapping(value = "/inputtype_json")
  public String fieldInputTypeJson() {
    return strucFieldService.getInputTypeJson();
  }

}
