/*
 * Hands the JSON meta and field-group configs to the EntityJsonConverter constructor and overrides
 * fillArrayGroup with an empty body, so that a call leaves jsonObject unchanged.
 */
package com.renvavex.hydrocarbon.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.EntityJsonMeta;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.JsonMetaFieldGroup;

import java.util.Collection;

public final class RecordEntityFieldGroupHandler extends EntityJsonConverter<RecordEntity> {

    public RecordEntityFieldGroupHandler(EntityJsonMeta entityJsonMeta, Collection<FieldGroupConfig> fieldGroupConfigs) {
        super(entityJsonMeta, fieldGroupConfigs);
    }

    /**
     * The empty body writes nothing for array groups, and final stops subclasses from filling
     * them.
     */
    @Override
    protected final void fillArrayGroup(JSONObject jsonObject, RecordEntity entity, MStrucFieldGroupVO group, JsonMetaFieldGroup jsonMetaField) {

    }
}
