/*
 * Turns a flat record map into an Entity tree for one structure, with field metadata taken from
 * MetaCache by the structure id given at construction. FieldPath parses each key. Plain keys
 * become values on the root entity, keys like group[n].field fill one row entity per index, and
 * group[n].$$relation$$ keys give the relation value for row n. After the scan, relation rows are
 * attached to the root. Relation groups flagged with $$flag$$ = "true" but left without any field
 * row have their relations removed.
 */
package com.renvavex.hydrocarbon.bond.entity;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityImpl;
import com.renvavex.carbon.entity.LeafEntity;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.vo.meta.StrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.StrucFieldVO;
import com.renvavex.carbonmodel.constant.generator.StrucFieldIndex;
import com.renvavex.hydrocarbon.bond.field.file.FieldHandler;
import com.renvavex.hydrocarbon.bond.field.file.FileFieldHandler;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityMapper {

    private Logger LOG = LoggerFactory.getLogger(EntityMapper.class);

    /**
     * These are the group type codes returned by getGroupType. FieldPath writes the literal values
     * 0 and 1 for none and normal, so these numbers must stay as they are.
     */
    private static int TYPE_NONE = 0;
    private static int TYPE_NORMAL = 1;
    private static int TYPE_MULTIATTR = 2;
    private static int TYPE_RELATION = 3;
    /**
     * Value handlers tried before a plain putValue; only a FileFieldHandler is registered.
     */
    private static Set<FieldHandler> CONVERTERS = new HashSet<>();

    static {
        CONVERTERS.add(new FileFieldHandler());
    }

    /**
     * Returns the first registered handler that supports the field type, or null so the caller
     * stores the value directly.
     */
    private static FieldHandler findConverter(Object value, AttributeValueType valueType) {
        Optional<FieldHandler> handlerOp = CONVERTERS.stream().filter(x -> x.supports(valueType)).findFirst();
        return handlerOp.orElse(null);
    }

    private Long strucInfoId;

    public EntityMapper(Long strucInfoId) {
        this.strucInfoId = strucInfoId;
    }

    /**
     * 将record的Map数据合并为entity
     * 键可能是普通属性“name”，也可能是分组属性“group[index].field”，分组属性还区分是关联关系的还是多值的
     */
    public final Entity toEntity(Map<String, Object> recordMap) {

        StrucFieldIndex fieldIndex = MetaCache.getDefaultInstance().getStrucInfo(this.strucInfoId);
        if (fieldIndex == null) {
            return null;
        }

        Entity rootEntity = new EntityImpl(fieldIndex.getGroupName());
        //带有索引的普通多值属性
        Map<String, Map<Integer, EntityImpl>> multiattrGroupMap = new HashMap<>();
        //关联关系
        Map<String, Map<Integer, Entity>> relationGroupMap = new HashMap<>();
        //关联关系值行数
        Map<String, Map<Integer, String>> relationRowMap = new HashMap<>();
        //合并时已存在的关联关系分组（合并保存后不存在的需要删除）
        Set<String> relationGroups = new HashSet<>();
        //合并时已修改的多值属性分组
        Set<String> multiattrGroups = new HashSet<>();
        Set<Map.Entry<String, Object>> entrySet = recordMap.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {

            String key = entry.getKey();
            Object value = entry.getValue();

            if (StringHelper.isBlank(key)) {
                continue;
            }

            // Flag keys such as "contacts.$$flag$$" only mark a group as present in the record,
            // and the group name is the text before the first dot. Only the exact string "true"
            // counts, and flag keys never reach FieldPath.
            if (key.endsWith("$$flag$$")) {
                if ("true".equals(value)) {
                    //从key中取出分组名称
                    String groupName = key.split("\\.")[0];
                    StrucFieldGroupVO group = fieldIndex.getGroup(groupName);
                    if (group != null) {
                        if (TYPE_MULTIATTR == getGroupType(group)) {
                            multiattrGroups.add(groupName);
                        }
                        else if (TYPE_RELATION == getGroupType(group)){

                            relationGroups.add(groupName);

                        }
                    }
                }
                continue;
            }
            //需要一个字段句柄
            FieldPath fieldHandler = new FieldPath(key, fieldIndex);
            //处理带有索引的字段
            //如果字段是一个关联字段,则将关联关系字段作为一个合并字段处理
            if (TYPE_RELATION == fieldHandler.getType()) {
                //处理关联字段
                String relationHandlerFieldName = fieldHandler.getFieldName();
                // For contacts[2].$$relation$$ = 7, the row map of contacts gets 1 -> "7", because
                // FieldPath makes the index zero-based; a null value is stored as "null". A
                // malformed group part such as "a b[1].x" makes FieldPath throw and aborts the
                // whole mapping.
                if (relationHandlerFieldName.equals("$$relation$$")) {

                    String groupName = fieldHandler.getGroupName();

                    Map<Integer, String> rowMap = getOrCreateMap(relationRowMap, groupName);

                    rowMap.put(fieldHandler.getIndex(), String.valueOf(value));
                    continue;
                }

                //需要一个行集
                Map<Integer, Entity> groupFieldValues = getOrCreateMap(relationGroupMap, fieldHandler.getGroupName());
                // Row entities are created lazily for each zero-based index, so setIndexedField
                // finds an entity at that index.
                if (!groupFieldValues.containsKey(fieldHandler.getIndex())) {
                    Entity entity = new EntityImpl(fieldHandler.getGroupName());
                    groupFieldValues.put(fieldHandler.getIndex(), entity);
                }
                setIndexedField(fieldIndex, value, fieldHandler, groupFieldValues);
            }
            else if (TYPE_MULTIATTR == fieldHandler.getType()) {
                //普通多值属性

                //需要一个map
                Map<Integer, EntityImpl> groupFieldValues = getOrCreateMap(multiattrGroupMap, fieldHandler.getGroupName());
                if (!groupFieldValues.containsKey(fieldHandler.getIndex())) {
                    EntityImpl entity = new EntityImpl(fieldHandler.getGroupName());
                    groupFieldValues.put(fieldHandler.getIndex(), entity);
                }
                setIndexedField(fieldIndex, value, fieldHandler, groupFieldValues);
            }
            else if (TYPE_NORMAL == fieldHandler.getType()) {
                //普通属性
                StrucFieldVO p = fieldIndex.getField(fieldHandler.getFieldName());
                // Plain keys are looked up by the whole key, and unknown names are ignored. Keys
                // whose group is missing or has an unknown type get type 0 from FieldPath, and no
                // branch handles that type.
                if (p != null) {
                    setLeafValue(rootEntity, p, value);
                }
            }

        }
        //处理关联字段
        Set<Map.Entry<String, Map<Integer, String>>> relationRowMapSet = relationRowMap.entrySet();
        for (Map.Entry<String, Map<Integer, String>> rowMapEntry : relationRowMapSet) {

            Map<Integer, Entity> groupEntityValues = relationGroupMap.get(rowMapEntry.getKey());
            // A group with relation values but no field rows is skipped, so its relation values
            // are dropped.
            if (groupEntityValues == null) {
                continue;
            }
            Map<Integer, String> rowMap = relationRowMap.get(rowMapEntry.getKey());
            Set<Integer> rowIndexSet = rowMap.keySet();
            // Each relation value is paired with the row entity of the same index; the lookup
            // yields null when that index had a $$relation$$ key but no field key.
            for (Integer rowIndex : rowIndexSet) {
                rootEntity.putRelationEntity(rowMapEntry.getKey(), rowMap.get(rowIndex), groupEntityValues.get(rowIndex));
            }

        }
        //如果一个关联类型分组在合并中没有出现过，则说明分组中所有的关联都被删除了
        removeStaleRelations(rootEntity, relationGroupMap, relationGroups);
        return rootEntity;
    }

    /**
     * Returns the inner map for the key, creating and storing an empty HashMap the first time, so
     * later calls share the same instance.
     */
    private static <K, M, V> Map<M, V> getOrCreateMap(Map<K, Map<M, V>> recordMap, K key) {
        Map<M, V> entryFieldMap = recordMap.get(key);
        if (entryFieldMap == null) {
            entryFieldMap = new HashMap<>();
            recordMap.put(key, entryFieldMap);
        }
        return entryFieldMap;
    }

    /**
     * Looks up the field by name among the fields of the path's group and writes it into the row
     * entity at the path's index. An unknown group or field is ignored, and the caller must have
     * created that row first.
     */
    private void setIndexedField(StrucFieldIndex groupIndex,
                                 Object fieldValue,
                                 FieldPath fieldHandler,
                                 Map<Integer, ? extends LeafEntity> groupFieldValues) {

        String fieldName = fieldHandler.getFieldName();

        Map<String, StrucFieldVO> fieldsInGroup = groupIndex.getFieldsInGroup(fieldHandler.getGroupName());
        if (fieldsInGroup == null) {
            return;
        }
        StrucFieldVO fieldElement = fieldsInGroup.get(fieldName);
        if (fieldElement != null) {
            setLeafValue(groupFieldValues.get(fieldHandler.getIndex()), fieldElement, fieldValue);
        }
    }

    /**
     * Stores the value under the field's title rather than the key name, going through a handler
     * when one supports the field type.
     */
    private static void setLeafValue(LeafEntity fieldSection, StrucFieldVO fieldElement, Object value) {
        String fieldName = fieldElement.getTitle();
        FieldHandler converter = findConverter(value, fieldElement.getAbcType());
        if (converter != null) {
            converter.putFileValue(fieldSection, fieldElement.getTitle(), value);
        }
        else {
            fieldSection.putValue(fieldElement.getTitle(), value);
        }
    }

    /**
     * 在合并时已存在的关联分组，在保存后所有的关联都不存在了这说明关联被全部删除了，因此需要把关联分组删除
     *
     * @param entity           原始实体
     * @param relationGroupMap 判断的分组集合
     * @param relationGroups   合并时已存在的关联分组
     */
    private static void removeStaleRelations(Entity entity, Map<String, Map<Integer, Entity>> relationGroupMap, Set<String> relationGroups) {

        // Example: with "contacts.$$flag$$" = "true" and no contacts[n].field key, contacts is
        // absent from relationGroupMap and all its relations are removed. Groups with at least one
        // field row are kept.
        for (String relationGroup : relationGroups) {
            if (relationGroupMap.containsKey(relationGroup)) {
                continue;
            }
            entity.removeRelations(relationGroup);

        }
    }

    /**
     * Maps the group's type text to a code: "relation" gives 3, "multiattr" 2, "normal" 1, and
     * null or any other text 0.
     */
    public static int getGroupType(StrucFieldGroupVO group) {
        if (group.getType() == null) {
            return TYPE_NONE;
        }
        if ("relation".equals(group.getType())) {
            return TYPE_RELATION;
        }
        else if ("multiattr".equals(group.getType())) {
            return TYPE_MULTIATTR;
        }
        else if ("normal".equals(group.getType())) {
            return TYPE_NORMAL;
        }
        return TYPE_NONE;
    }

}
