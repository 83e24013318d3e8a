/*
 * Builds EntityImpl trees from JSON, guided by structure metadata from MetadataFacade. For each
 * JSON key, a plain field of the structure is stored as-is. A child entry, looked up as
 * "title.key", has its object or array of objects turned recursively into related entities through
 * putRelationFromJson and the node's target structure. Keys matching neither are dropped, and so
 * are child values that are neither null, object nor array. A null value or an empty array clears
 * the relation. toLeafEntity copies every key without consulting metadata.
 */
package com.renvavex.carbon.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.schema.node.ChildNode;
import com.renvavex.core.schema.node.MetaModel;

import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Json2EntityBuilder {

    private static final Logger logger = LoggerFactory.getLogger(Json2EntityBuilder.class);

    public Entity toEntity(String strucTitle, String jsonStr) {
        // A blank title or JSON string returns null before any lookup or parsing.
        if (StringHelper.isBlank(strucTitle) || StringHelper.isBlank(jsonStr)) return null;
        MetaModel struc = MetadataFacade.newFacade().getStructureContainer(strucTitle);
        return toEntity(struc, JSON.parseObject(jsonStr));
    }

    public Entity toEntity(String strucTitle, JSONObject jsonObject) {
        if (StringHelper.isBlank(strucTitle) || jsonObject == null) return null;
        MetaModel struc = MetadataFacade.newFacade().getStructureContainer(strucTitle);
        return toEntity(struc, jsonObject);
    }

    public Entity toEntity(MetaModel struc, JSONObject jsonObject) {
        // The structure key is both the new entity's title and the prefix used to find child
        // entries.
        String title = struc.getKey();
        Entity astEntity = new EntityImpl(title);
        Set<String> keys = jsonObject.keySet();
        for (String key : keys) {
            // A key that is a plain field is stored raw and never treated as a relation, even if a
            // child entry with the same name exists.
            if (struc.findByKey(key) != null) {
                astEntity.putValue(key, jsonObject.get(key));
                continue;
            }
            if (struc.findEntryByName(title + "." + key) != null) { //struc结构表中有的数据项
                ChildNode node = struc.findEntryByName(title + "." + key);
                Object jsonValue = jsonObject.get(key);
                // An explicit JSON null means "clear": the relation is kept with an empty list.
                if (jsonValue == null) {
                    astEntity.removeRelations(key);
                    continue;
                }
                if (jsonValue instanceof JSONObject) {
                    JSONObject jsonChild = (JSONObject) jsonValue;
                    putRelationFromJson(key, node, jsonChild, astEntity);
                } else if (jsonValue instanceof JSONArray) {
                    JSONArray jsonChildren = (JSONArray) jsonValue;
                    // An empty array clears the relation the same way as null.
                    if(jsonChildren.size() <= 0){
                        astEntity.removeRelations(key);
                        continue;
                    }
                    for (int i = 0; i < jsonChildren.size(); i++) {
                        JSONObject jsonChild = jsonChildren.getJSONObject(i);
                        putRelationFromJson(key, node, jsonChild, astEntity);
                    } //end of for
                } //end of if else JSONArray
            }// end of if else son struc
        }// end of keys
        return astEntity;
    }

    /**
     * The relation name is chosen in order: an explicit ".relation" value, then a single wrapping
     * key that names a relation of the node, then the node's only relation name.
     */
    private void putRelationFromJson(String skey, ChildNode node, JSONObject jsonChild, Entity astEntity) {
        String relationName;
        if ((relationName = jsonChild.getString(".relation")) != null) {// {".relation":""}
            // The whole object, ".relation" key included, is converted against the node's target
            // structure, and the name string may hold several names for putRelationEntity to
            // split.
            Entity son = toEntity(node.getTo(), jsonChild);
            astEntity.putRelationEntity(skey, relationName, son);
            return;
        }
        if (jsonChild.keySet().size() == 1 && !jsonChild.containsKey(".relation")) { //without .relation
            Iterator<String> iter = jsonChild.keySet().iterator();
            String singleKey = iter.next();
            // E.g. {"maker":{...}}, where "maker" is one of the node's relation names: the inner
            // object becomes the entity with relation "maker".
            if (node.getNames().contains(singleKey)) { //{"出品单位":{str}}
                jsonChild = jsonChild.getJSONObject(singleKey); // extract
                Entity son = toEntity(node.getTo(), jsonChild);
                astEntity.putRelationEntity(skey, singleKey, son);
                return;
            }
        }
        // without a usable relation name: only a single possible relation can be assumed
        if (node.getNames().size() > 1) {
            if (logger.isWarnEnabled()) logger.warn("Please set the relation name :{}", jsonChild.toJSONString());
        } else {
            Entity son = toEntity(node.getTo(), jsonChild);
            // The node has at most one name here; that name is used for the relation.
            relationName = node.getNames().iterator().next();
            astEntity.putRelationEntity(skey, relationName, son);
        }
    }

    /**
     * No metadata is consulted, so every key is copied with its value unchanged.
     */
    public LeafEntityImpl toLeafEntity(String title, JSONObject jsonObject) {
        if (StringHelper.isBlank(title) || jsonObject == null) return null;
        LeafEntityImpl target = new LeafEntityImpl(title);
        Set<String> keys = jsonObject.keySet();
        for (String key : keys) {
            target.putValue(key, jsonObject.get(key));
        }
        return target;
    }

}
