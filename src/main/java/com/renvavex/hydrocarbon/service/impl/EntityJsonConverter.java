/*
 * Converts record entities to JSON and turns posted JSON back into flat field maps, guided by an
 * EntityJsonMeta tree and the template's field-group configs. The constructor indexes group and
 * field configs by id, and every later lookup goes through those two maps. toJsonObject walks the
 * meta fields recursively. It writes formatted property values, nests normal groups as objects and
 * hands array groups to the subclass's fillArrayGroup, which can build each row with
 * fillRelationFields. parseToMap and extractMap walk the meta the other way and key each value by
 * its structural title, with indexed keys for array rows.
 */
package com.renvavex.hydrocarbon.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carbonmodel.constant.generator.LeafEntityAdapter;
import com.renvavex.hydrocarbon.bond.entity.FieldSource;
import com.renvavex.hydrocarbon.bond.entity.RelationEntityView;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.service.EntityConverter;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.EntityJsonMeta;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.JsonMetaField;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.JsonMetaFieldGroup;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.JsonMetaProperty;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.JsonMetaRelationLabel;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;

/**
 * Subclasses supply only fillArrayGroup; the public conversion entry points are final, so the walk
 * order and key format stay fixed.
 */
public abstract class EntityJsonConverter<T extends RecordEntity> implements EntityConverter<T> {

  /**
   * The root of the meta tree; its top-level fields are where both toJsonObject and the parsing
   * methods start.
   */
  private EntityJsonMeta entityMeta;
  /**
   * Both maps are keyed by config id and filled only in the constructor. A later group or field
   * with the same id replaces the earlier one.
   */
  private Map<Long, FieldGroupConfig> groupMap = new HashMap<>();
  private Map<Long, FieldConfig> fieldMap = new HashMap<>();

  public EntityJsonConverter(EntityJsonMeta entityMeta, Collection<FieldGroupConfig> groups) {
    // Spring's Assert throws IllegalArgumentException here, so a converter never exists without
    // meta or groups.
    Assert.notNull(entityMeta);
    Assert.notNull(groups);
    this.entityMeta = entityMeta;
    for (FieldGroupConfig group : groups) {
      groupMap.put(group.getId(), group);
      // Fields from all groups go into one flat map, so a field id resolves no matter which group
      // it came from.
      for (FieldConfig field : group.getFields()) {
        fieldMap.put(field.getId(), field);
      }
    }
  }

  @Override
  public final JSONObject toJsonObject(T entity) {
    JSONObject json = new JSONObject();
    // Starts from the root fields; disabled fields and their subtrees are left out of the output.
    fillEntityFields(json, entity, entityMeta.getFields());
    return json;
  }

  @Override
  public final Map<String, Object> parseToMap(String jsonData) {
    // Parses the raw string and then follows the same steps as extractMap.
    final JSONObject oriData = JSONObject.parseObject(jsonData);
    final Map<String, Object> result = new HashMap<>();
    // Every top-level meta entry must be a JsonMetaFieldGroup; the cast fails on anything else.
    entityMeta.getFields().forEach(entry -> {
      JsonMetaFieldGroup funcItem = (JsonMetaFieldGroup) entry;
      String fieldGroup = funcItem.getName();
      // An array group is skipped when its config id is unknown or when the posted JSON has no
      // array under the group's name.
      if ("array".equals(funcItem.getType())) {
        FieldGroupConfig dtmplFieldGroup = this.findFieldGroup(funcItem.getDtmplFieldGroupId());
        if (dtmplFieldGroup == null) {
          return;
        }
        String title = dtmplFieldGroup.getMStrucFieldGroup().getTitle();
        JSONArray oriDataArray = oriData.getJSONArray(fieldGroup);
        if (oriDataArray == null) {
          return;
        }
        // The flag is set before the rows are read, so an empty array still marks the group as
        // sent. For example, a group titled Lines with two rows carrying a field titled Qty yields
        // Lines$$flag$$=true, Lines[0].Qty and Lines[1].Qty.
        result.put(title + "$$flag$$", Boolean.TRUE);
        for (int j = 0; j < oriDataArray.size(); j++) {
          final JSONObject oriDataItem = oriDataArray.getJSONObject(j);
          String mstrucFieldTitle = null;
          for (JsonMetaField field : funcItem.getFields()) {
            if (field instanceof JsonMetaProperty) {
              mstrucFieldTitle = this.getFieldTitle(((JsonMetaProperty) field).getDtmplFieldId());
            } else if (field instanceof JsonMetaRelationLabel) {
              // Relation label fields share the fixed key suffix $$relation$$ in every row.
              mstrucFieldTitle = "$$relation$$";
            }
            // Only keys that are present in the row are written; an absent key is left out rather
            // than stored as an empty value.
            if (oriDataItem.containsKey(field.getName())) {
              result.put(title + "[" + j + "]." + mstrucFieldTitle, this.getFieldValue(oriDataItem, field));
            }
          }
        }
      } else {
        JSONObject oriDataItem = oriData.getJSONObject(fieldGroup);
        if (oriDataItem == null) {
          return;
        }
        for (JsonMetaField field : funcItem.getFields()) {
          // Every field inside a non-array group must be a JsonMetaProperty; the cast fails
          // otherwise.
          JsonMetaProperty property = (JsonMetaProperty) field;
          if (oriDataItem.containsKey(field.getName())) {
            // The key is the bare structural title, so fields in different normal groups that
            // share a title write to the same key, and the last one visited wins.
            result.put(this.getFieldTitle(property.getDtmplFieldId()), this.getFieldValue(oriDataItem, field));
          }
        }
      }
    });
    return result;
  }


  @Override
  public final Map<String, Object> extractMap(JSONObject jsonData) {
    Map<String, Object> result = new HashMap<>();
    entityMeta.getFields().forEach(entry -> {
      JsonMetaFieldGroup funcItem = (JsonMetaFieldGroup) entry;
      String fieldGroup = funcItem.getName();
      if ("array".equals(funcItem.getType())) {
        FieldGroupConfig dtmplFieldGroup = this.findFieldGroup(funcItem.getDtmplFieldGroupId());
        if (dtmplFieldGroup == null) {
          return;
        }
        String title = dtmplFieldGroup.getMStrucFieldGroup().getTitle();
        JSONArray oriDataArray = jsonData.getJSONArray(fieldGroup);
        if (oriDataArray == null) {
          return;
        }
        result.put(title + "$$flag$$", Boolean.TRUE);
        for (int j = 0; j < oriDataArray.size(); j++) {
          final JSONObject oriDataItem = oriDataArray.getJSONObject(j);
          String mstrucFieldTitle = null;
          for (JsonMetaField field : funcItem.getFields()) {
            if (field instanceof JsonMetaProperty) {
              mstrucFieldTitle = this.getFieldTitle(((JsonMetaProperty) field).getDtmplFieldId());
            } else if (field instanceof JsonMetaRelationLabel) {
              mstrucFieldTitle = "$$relation$$";
            }
            if (oriDataItem.containsKey(field.getName())) {
              result.put(title + "[" + j + "]." + mstrucFieldTitle, this.getFieldValue(oriDataItem, field));
            }
          }
        }
      } else {
        JSONObject oriDataItem = jsonData.getJSONObject(fieldGroup);
        if (oriDataItem == null) {
          return;
        }
        for (JsonMetaField field : funcItem.getFields()) {
          JsonMetaProperty property = (JsonMetaProperty) field;
          if (oriDataItem.containsKey(field.getName())) {
            result.put(this.getFieldTitle(property.getDtmplFieldId()), this.getFieldValue(oriDataItem, field));
          }
        }
      }
    });
    return result;
  }

  // File controls carry "file;<name>;<hex bytes>" and are turned into a BytesInfoVO
  private Object getFieldValue(JSONObject oriDataItem, JsonMetaField field) {
    // Absent keys and JSON nulls both become an empty string, so callers never receive null from
    // this method.
    String fieldValue = oriDataItem.getString(field.getName());
    if (fieldValue == null) {
      fieldValue = "";
    }
    if (field instanceof JsonMetaProperty) {
      Long itemDtmplFieldId = ((JsonMetaProperty) field).getDtmplFieldId();
      String itemControlType = this.getControlType(itemDtmplFieldId);
      // The conversion applies only when the field's control type is file, ignoring case, and the
      // value starts with the word file; other values are returned as plain strings.
      if ("file".equalsIgnoreCase(itemControlType) && fieldValue != null && fieldValue.startsWith("file")) {
        String[] strings = fieldValue.split(";");
        // The value must split into exactly three parts. For example, file;report.pdf;0A0B gives
        // the name report.pdf and two bytes; a name that contains a semicolon adds parts, and the
        // raw string is returned instead.
        if (strings.length == 3) {
          byte[] bytes = BaseTypeTransformUtil.hexStringToBytes(strings[2]);
          String contentType = null;
          if (strings[1].contains(".")){
            String[] split = strings[1].split("\\.");
            if (split.length > 1){
              // Uses the text after the last dot, so a.tar.gz gives gz; a name without a dot
              // leaves the content type null.
              contentType = split[split.length -1];
            }
          }
          // The size passed is the byte count as a double, for example 2.0 for two bytes.
          return new BytesInfoVO(null, null, strings[1], contentType,
                  Double.valueOf(bytes.length), bytes);
        }
      }
    }
    return fieldValue;
  }

  private static String getFieldString(JSONObject object, JsonMetaField field) {
    String fieldVal = object.getString(field.getName());
    if (fieldVal == null) {
      fieldVal = "";
    }
    return fieldVal;
  }

  /**
   * Creates a new adapter on every call, including each recursive call for a normal group, which
   * reads from the same entity.
   */
  private void fillEntityFields(JSONObject json, T entity, List<JsonMetaField> fields) {
    LeafEntityAdapter entityWrapper = new LeafEntityAdapter(entity);
    for (JsonMetaField field : fields) {
      if (field.getDisabled()) {
        continue;
      }
      if (field instanceof JsonMetaProperty) {
        putPropertyValue(json, entityWrapper, (JsonMetaProperty) field);
      } else if (field instanceof JsonMetaFieldGroup) {
        fillGroup(json, entity, (JsonMetaFieldGroup) field);
      }
    }
  }

  private void fillFields(JSONObject json, FieldSource source, List<JsonMetaField> fields) {
    for (JsonMetaField field : fields) {
      if (field.getDisabled()) {
        continue;
      }
      if (field instanceof JsonMetaProperty) {
        putPropertyValue(json, source, (JsonMetaProperty) field);
      }
    }
  }

  /**
   * Offered to subclasses for building array rows. Properties read from the relation view, and a
   * relation label writes the relation's name.
   */
  final protected void fillRelationFields(JSONObject json, RelationEntityView entity, List<JsonMetaField> fields) {
    for (JsonMetaField field : fields) {
      if (field.getDisabled()) {
        continue;
      }
      if (field instanceof JsonMetaProperty) {
        putPropertyValue(json, entity, (JsonMetaProperty) field);
      } else if (field instanceof JsonMetaRelationLabel) {
        json.put(field.getName(), entity.getRelationName());
      }
    }
  }

  private static void putPropertyValue(JSONObject json, FieldSource source, JsonMetaProperty field) {
    // A property with no structural field id is skipped, so its key does not appear in the JSON at
    // all.
    if (field.getMStrucFieldId() == null) {
      return;
    }
    // Values are always written as formatted strings, not as typed values.
    String value = source.getFormattedValue(field.getMStrucFieldId(), false);
    json.put(field.getName(), value);
  }

  private void fillGroup(JSONObject json, T entity, JsonMetaFieldGroup group) {
    // An array group is output only if its config and structural group both exist and the
    // structural group's add type is RELATION_ADD_TYPE. Any other group type that is not normal is
    // ignored.
    if ("array".equals(group.getType())) {
      FieldGroupConfig dtmplFieldGroup = findFieldGroup(group.getDtmplFieldGroupId());
      if (dtmplFieldGroup == null) {
        return;
      }
      MStrucFieldGroupVO mStrucFieldGroup = dtmplFieldGroup.getMStrucFieldGroup();
      if (mStrucFieldGroup == null) {
        return;
      }
      if (MStrucFieldGroupVO.RELATION_ADD_TYPE.equals(mStrucFieldGroup.getAddType())) {
        fillArrayGroup(json, entity, mStrucFieldGroup, group);
      }
    } else if ("normal".equals(group.getType())) {
      fillNormalGroup(json, entity, group);
    }
  }

  private void fillNormalGroup(JSONObject json, T entity, JsonMetaFieldGroup group) {
    // Writes the group's fields into their own object under the group name, still reading values
    // from the top-level entity.
    final JSONObject subItem = new JSONObject();
    fillEntityFields(subItem, entity, group.getFields());
    json.put(group.getName(), subItem);
  }

  /**
   * Must write the group's output under group.getName() in json; the base class only decides which
   * groups reach this method.
   */
  protected abstract void fillArrayGroup(JSONObject json, T entity, MStrucFieldGroupVO mstrucGroup, JsonMetaFieldGroup group);

  private FieldConfig findField(Long fieldId) {
    return fieldMap.get(fieldId);
  }

  private String getFieldTitle(Long fieldId) {
    // Resolves in two steps, from the template field config to its structural id and then through
    // the default MetaCache. It returns null when either step finds nothing.
    MetaAccessor meta = MetaCache.getDefaultInstance();
    FieldConfig fieldItem = findField(fieldId);
    if (fieldItem == null) {
      return null;
    }
    MStrucFieldVO mStrucField = meta.getField(fieldItem.getMstrucId());
    if (mStrucField == null) {
      return null;
    }
    return mStrucField.getTitle();
  }

  /**
   * Returns null for an unknown field id, which getFieldValue treats as not being a file control.
   */
  private String getControlType(Long fieldId) {
    FieldConfig fieldItem = findField(fieldId);
    if (fieldItem == null) {
      return null;
    }
    return fieldItem.getControlType();
  }

  private FieldGroupConfig findFieldGroup(Long groupId) {
    return groupMap.get(groupId);
  }

}
