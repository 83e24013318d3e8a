/*
 * A concrete converter whose array groups become JSON arrays of a record's relation entities, with
 * one object per relation, in the order RelationEntityList sorts them.
 */
package com.renvavex.hydrocarbon.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.hydrocarbon.bond.entity.RelationEntityList;
import com.renvavex.hydrocarbon.bond.entity.RelationEntityView;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.EntityJsonMeta;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.JsonMetaFieldGroup;

import java.util.Collection;
import java.util.List;

public final class RelationEntityJsonConverter extends EntityJsonConverter {

  public RelationEntityJsonConverter(EntityJsonMeta entityMeta, Collection groups) {
    super(entityMeta, groups);
  }

  private void fillRelationGroup(JSONObject json, Entity entity, MStrucFieldGroupVO mstrucGroup, JsonMetaFieldGroup group) {
    // Relations are looked up by the structural group's title, so the title must match the
    // relation name that the entity stores.
    List<RelationEntityView> views = new RelationEntityList(entity.getRelationEntities(mstrucGroup.getTitle())).getSortedItems();
    // With no sorted items, no key is written for the group; an empty list still writes an empty
    // array.
    if (views == null) {
      return;
    }
    JSONArray array = new JSONArray();

    for (RelationEntityView revi : views) {
      final JSONObject subItem = new JSONObject();
      fillRelationFields(subItem, revi, group.getFields());
      array.add(subItem);
    }
    json.put(group.getName(), array);
  }

  @Override
  protected final void fillArrayGroup(JSONObject json, RecordEntity entity, MStrucFieldGroupVO mstrucGroup, JsonMetaFieldGroup group) {
    // The record is cast to Entity, so only Entity instances can be converted here.
    fillRelationGroup(json, (Entity) entity, mstrucGroup, group);
  }

}
