/*
 * Builds display structures from entities according to template configs. buildEntityDetail walks
 * the template's field groups: relation-type array groups become indexed lists of
 * ArrayItemEntityDetail in the array map, other groups write formatted values into the top-level
 * field map, and template-level hidden fields are applied last. buildSelectDetails sends each
 * non-null record to buildRecordDetail, and Entity instances also go through
 * buildSelectDetailWithRelations, which joins related values into one string per column.
 * buildVersionList and buildEntityMap turn version lists and keyed entity maps into fastjson
 * arrays and objects. Callers share one eagerly created instance, and every method works only on
 * its arguments.
 */
package com.renvavex.hydrocarbon.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carbonmodel.constant.generator.RecordEntityAdapter;
import com.renvavex.hydrocarbon.bond.meta.MetaAccessor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.bond.relation2.BaseSort;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;
import com.renvavex.hydrocarbon.bond.dto.ArrayItemEntityDetail;
import com.renvavex.hydrocarbon.bond.dto.EntityDetail;
import com.renvavex.hydrocarbon.bond.dto.EntityVersionItem;
import com.renvavex.hydrocarbon.bond.entity.RelationEntityList;
import com.renvavex.hydrocarbon.bond.entity.RelationEntityView;
import com.renvavex.hydrocarbon.bond.entity.TitledEntity;
import com.renvavex.hydrocarbon.security.user.UserInfo;
import com.renvavex.hydrocarbon.security.user.UserInfoCache;
import com.renvavex.hydrocarbon.service.EntityService;
import com.renvavex.hydrocarbon.tmpl.dto.config.DtmplConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

public class DefaultEntityService implements EntityService {

    private static Logger logger = LoggerFactory.getLogger(DefaultEntityService.class);

    /**
     * Created when the class loads and returned by every getInstance call; the class keeps no
     * per-call fields, so all callers use this one object.
     */
    private static EntityService instance = new DefaultEntityService();

    public static EntityService getInstance() {

        return instance;
    }

    /**
     * 由实体构建EntityDetail.
     * 遍历字段组: 多例关系字段组转换为数组项, 其余字段组的字段格式化取值; 最后填充隐藏字段.
     *
     * @param contentEntity
     * @param tmplConfig
     */
    @Override
    public final EntityDetail buildEntityDetail(Entity contentEntity, final DtmplConfig tmplConfig, final boolean useOriginName, boolean hasReferId) {
        Assert.notNull(contentEntity);
        EntityDetail entityDetail;
        long t = System.currentTimeMillis();
        // The adapter supplies the unique code, the title and the formatted values for every
        // non-array field group and for the hidden fields at the end.
        final TitledEntity entityAdapter = new RecordEntityAdapter(tmplConfig.getModuleName(), contentEntity);
        entityDetail = new EntityDetail(entityAdapter.getUniqueCode(), entityAdapter.getTitle());
        MetaCache.getDefaultInstance();
        for (FieldGroupConfig fieldGroupConfig : tmplConfig.getGroups()) {
            FieldGroupConfig config;
            MStrucFieldGroupVO mStrucFieldGroup;
            // A group counts as an array only when it has a structure group and isArray is true; a
            // group with no structure group falls through to the else branch and is read from the
            // main entity.
            if ((mStrucFieldGroup = (config = fieldGroupConfig).getMStrucFieldGroup()) != null && mStrucFieldGroup.isArray()) { //多例字段组
                // Array groups of any other add type produce neither an array-map entry nor field
                // values.
                if (MStrucFieldGroupVO.RELATION_ADD_TYPE.equals(mStrucFieldGroup.getAddType())) {
                    BaseSort dataSort = null;
                    // With an order field set, isDataDesc picks DESC when true and ASC otherwise;
                    // without one a null sort is passed and the list keeps whatever order
                    // RelationEntityList gives.
                    if (fieldGroupConfig.getOrderMstrucId() != null) { //排序
                        dataSort = new BaseSort(fieldGroupConfig.getOrderMstrucId(), fieldGroupConfig.isDataDesc() ? SortDirection.DESC : SortDirection.ASC);
                    }
                    RelationEntityList relationEntityList;
                    List<RelationEntityView> relationEntityViews;
                    // Related entities are looked up by the group title; a null sorted list adds
                    // no key to the array map, while an empty list adds the key with an empty
                    // list.
                    if ((relationEntityViews = (relationEntityList = new RelationEntityList(contentEntity.getRelationEntities(mStrucFieldGroup.getTitle()), dataSort)).getSortedItems()) != null) {
                        List<ArrayItemEntityDetail> entityChildDetails = new ArrayList<>();
                        // The list is registered before it is filled, keyed by the group title
                        // when useOriginName is true and by the config id string otherwise.
                        entityDetail.getArrayMap().put(useOriginName ? fieldGroupConfig.getMStrucFieldGroup().getTitle() : fieldGroupConfig.getIdStr(), entityChildDetails);
                        for (int i = 0; i < relationEntityViews.size(); i++) {
                            RelationEntityView relationEntityView = relationEntityViews.get(i);
                            ArrayItemEntityDetail itemDetail = new ArrayItemEntityDetail(relationEntityView.getUniqueCode());
                            itemDetail.setRelationLabel(relationEntityView.getRelationName());
                            // The index is the 0-based position after sorting, so the first item
                            // of a descending sort gets 0.
                            itemDetail.setIndex(i);
                            for (FieldConfig fieldConfig : fieldGroupConfig.getFields()) {
                                String fieldValue = relationEntityView.getFormattedValue(fieldConfig.getMstrucId(), hasReferId);
                                // With origin names the group prefix is removed once, e.g.
                                // "Contacts.Phone" in group "Contacts" becomes "Phone"; otherwise
                                // the field id string is the key.
                                String name = useOriginName ? fieldConfig.getMstrucName().replaceFirst(fieldGroupConfig.getMStrucFieldGroup().getTitle() + ".", "") : fieldConfig.getIdStr();
                                itemDetail.getFieldMap().put(name, fieldValue);
                            }
                            List<FieldConfig> hiddenFieldConfigs;
                            if ((hiddenFieldConfigs = fieldGroupConfig.getHiddenFieldConfigs()) != null) {
                                for (FieldConfig fieldConfig : hiddenFieldConfigs) {
                                    String fieldValue = relationEntityView.getFormattedValue(fieldConfig.getMstrucId(), hasReferId);
                                    itemDetail.getFieldMap().put(useOriginName ? fieldConfig.getMstrucName() : fieldConfig.getIdStr(), fieldValue);
                                }
                            }
                            entityChildDetails.add(itemDetail);
                        }
                    }
                }
            } else {
                // Non-array groups all write into the one top-level field map, so a later group
                // with the same key overwrites an earlier one.
                for (FieldConfig fieldConfig : fieldGroupConfig.getFields()) {
                    String fieldValue = entityAdapter.getFormattedValue(fieldConfig.getMstrucId(), hasReferId);
                    entityDetail.getFieldMap().put(useOriginName ? fieldConfig.getMstrucName() : fieldConfig.getIdStr(), fieldValue);
                }
            }
        }
        List<FieldConfig> fieldConfigs;
        // Template-level hidden fields run after all groups, so they overwrite any group value
        // stored under the same key.
        if ((fieldConfigs = tmplConfig.getHiddenFieldConfigs()) != null) {
            for (FieldConfig fieldConfig : fieldConfigs) {
                String fieldValue = entityAdapter.getFormattedValue(fieldConfig.getMstrucId(), hasReferId);
                entityDetail.getFieldMap().put(useOriginName ? fieldConfig.getMstrucName() : fieldConfig.getIdStr(), fieldValue);
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("parser转换json使用时间:").append(System.currentTimeMillis() - t).append("ms").toString());
        }
        return entityDetail;
    }

    /**
     * Sorts the caller's list in place by timeKey, newest first, so keys 5, 9, 7 become 9, 7, 5.
     * Each item becomes an object with code, userName, time and monthKey. When codeStr has a
     * value, every item whose codeStr matches is flagged current, which can be none or several.
     * Otherwise only the newest item is flagged. A null list yields an empty array.
     */
    @Override
    public final JSONArray buildVersionList(List<EntityVersionItem> versionsList, String codeStr) {
        JSONArray jsonArray = new JSONArray();
        if (versionsList != null) {
            versionsList.sort((o1, o2) -> Long.compare(o2.getTimeKey(), o1.getTimeKey()));
            boolean containedCode = ValueUtils.hasValue(codeStr);
            for (EntityVersionItem versionsGetDto : versionsList) {
                JSONObject object = new JSONObject();
                jsonArray.add(object);
                object.put("code", String.valueOf(versionsGetDto.getCode()));
                UserInfo user;
                // Falls back to the raw user id when the cache has no user for it.
                if ((user = UserInfoCache.getUser(versionsGetDto.getUserId())) != null) {
                    object.put("userName", user.getUserName());
                } else {
                    object.put("userName", versionsGetDto.getUserId());
                }
                object.put("time", versionsGetDto.getTime());
                object.put("monthKey", versionsGetDto.getMonthKey());
                if (containedCode && codeStr.equals(versionsGetDto.getCodeStr())) {
                    object.put("current", Boolean.TRUE);
                }
            }
            // Only when no code was given does the first, newest entry get the current flag; an
            // empty array is left untouched.
            if (!containedCode && !jsonArray.isEmpty()) {
                ((JSONObject) jsonArray.get(0)).put("current", Boolean.TRUE);
            }
        }
        return jsonArray;
    }

    /**
     * A null entity map gives an empty object with no "entities" key. The map keys are ignored,
     * and each entity becomes {code, fieldMap}. fieldMap is attached only when fieldId is non-null
     * and is keyed by the field id as a string, with each value formatted from the mapped title
     * and hasReferId fixed to false.
     */
    @Override
    public final JSONObject buildEntityMap(String moduleCode, Map<String, Entity> entity, Map<Long, String> fieldId, boolean hasReferId) {
        JSONObject objectList = new JSONObject();
        if (entity != null) {
            JSONArray jsonArray = new JSONArray();
            objectList.put("entities", jsonArray);
            entity.forEach((key, entityChild) -> {
                JSONObject object = new JSONObject();
                TitledEntity recordEntityAdapter = new RecordEntityAdapter(moduleCode, entityChild);
                object.put("code", recordEntityAdapter.getUniqueCode());
                jsonArray.add(object);
                JSONObject fieldMap = new JSONObject();
                if (fieldId != null) {
                    object.put("fieldMap", fieldMap);
                    fieldId.forEach((fId, title) -> {
                        fieldMap.put(fId.toString(), recordEntityAdapter.getFormattedValue(title, false));
                    });
                }
            });
        }
        return objectList;
    }

    private EntityDetail buildSelectDetailWithRelations(Entity entity, SelectConfig config, final boolean useOriginName, boolean hasReferId) {
        final EntityDetail entityDetail = buildRecordDetail(entity, config, useOriginName, hasReferId);
        MetaAccessor meta = MetaCache.getDefaultInstance();
        Map<String, ? extends Collection<FieldConfig>> relationFieldMap;
        if ((relationFieldMap = config.getRelationFieldMap()) != null) {
            for (String key : relationFieldMap.keySet()) {
                List<RelationEntityView> relationEntityViews;
                RelationEntityList relationEntityList;
                // A null or empty related list leaves this key's columns as buildRecordDetail set
                // them, or absent.
                if ((relationEntityViews = (relationEntityList = new RelationEntityList(entity.getRelationEntities(key))).getSortedItems()) != null && !relationEntityViews.isEmpty()) {
                    for (FieldConfig col : relationFieldMap.get(key)) {
                        List<String> result = new ArrayList<>();
                        for (RelationEntityView relationEntityView : relationEntityViews) {
                            MStrucFieldVO mStrucField;
                            if ((mStrucField = meta.getField(col.getMstrucId())).getExtInputType().equals("relselect") || mStrucField.getExtInputType().equals("refselect")) {
                                result.add(relationEntityView.getFormattedValue(col.getMstrucId(), hasReferId));
                            } else {
                                if (StringUtils.hasText(relationEntityView.getFormattedValue(col.getMstrucId(), hasReferId))) {
                                    result.add(relationEntityView.getUniqueCode() + "@R@" + relationEntityView.getFormattedValue(col.getMstrucId(), hasReferId));
                                }
                            }
                        }
                        StringBuilder sb = new StringBuilder();
                        for (String str : result) {
                            sb.append("@,@");
                            sb.append(str);
                        }
                        //去掉开头的分隔符
                        if (sb.length() > 0) {
                            // Removes the first three characters, e.g. "@,@p@,@q" becomes "p@,@q";
                            // an empty builder is skipped because there is nothing to remove.
                            sb.replace(0, 3, "");
                        }
                        // The stored value is the "@,@"-joined string, one entry per related record
                        // that passed the filter.
                        putFieldValue(entityDetail.getFieldMap(), col, sb.toString(), useOriginName);
                    }
                }
            }
        }
        return entityDetail;

    }

    /**
     * With origin names, a column whose structure name is null is skipped entirely; otherwise the
     * id string is the key. Existing entries under the same key are overwritten.
     */
    private static void putFieldValue(Map<String, Object> map, FieldConfig col, Object v, boolean useOriginName) {
        if (useOriginName) {
            if (col.getMstrucName() != null) {
                map.put(col.getMstrucName(), v);
            }
        } else {
            map.put(col.getIdStr(), v);
        }
    }

    /**
     * Formats the columns first and then the hidden fields, so a hidden field sharing a key with a
     * column wins.
     */
    private EntityDetail buildRecordDetail(RecordEntity recordEntity, SelectConfig config, boolean useOriginName, final boolean hasReferId) {
        TitledEntity entityAdapter = new RecordEntityAdapter(config.getModuleName(), recordEntity);
        EntityDetail entityDetail = new EntityDetail(entityAdapter.getUniqueCode(), entityAdapter.getTitle());
        for (FieldConfig col : config.getColumns()) {
            String fieldValue = entityAdapter.getFormattedValue(col.getMstrucId(), hasReferId);
            putFieldValue(entityDetail.getFieldMap(), col, fieldValue, useOriginName);
        }
        if (config.getHiddenFieldConfigs() != null) {
            for (FieldConfig col : config.getHiddenFieldConfigs()) {
                String fieldValue = entityAdapter.getFormattedValue(col.getMstrucId(), hasReferId);
                putFieldValue(entityDetail.getFieldMap(), col, fieldValue, useOriginName);
            }
        }
        return entityDetail;
    }

    /**
     * Both arguments are asserted non-null, but null elements are skipped, so the result can be
     * shorter than the input. secretOn is passed on as the hasReferId flag.
     */
    @Override
    public final List<EntityDetail> buildSelectDetails(List<? extends RecordEntity> entitys, SelectConfig selectConfig, boolean useOriginName, boolean secretOn) {
        Assert.notNull(entitys);
        Assert.notNull(selectConfig);
        List<EntityDetail> entityDetails = new ArrayList<>();
        for (RecordEntity entity : entitys) {
            if (entity != null) {
                if (entity instanceof Entity) {
                    entityDetails.add(buildSelectDetailWithRelations((Entity) entity, selectConfig, useOriginName, secretOn));
                } else {
                    entityDetails.add(buildRecordDetail(entity, selectConfig, useOriginName, secretOn));
                }
            }
        }
        return entityDetails;
    }
}
