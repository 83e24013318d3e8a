/*
 * Extends a record entity with named lists of related entities, keyed by the relation's upper
 * name. putRelationEntity splits one relation-name string into several names and adds one
 * RelationEntityImpl per name, all pointing at the same target entity. Before that, it sets the
 * target's struct path from this entity's title path and looks up the target's model code through
 * MetadataFacade. JSON output starts from the parent record's JSON and replaces each relation key
 * with an array of relation JSON. The copy constructor shares the relation map with its source
 * instead of copying it, so a change made through either object shows in both.
 */
package com.renvavex.carbon.entity;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.schema.node.MetaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关系实体，扩展实体，可以记录与其他实体的关系。其他实体如果有设置modelCode，则实体带有modelCode信息
 */
public class EntityImpl extends RecordEntityImpl implements Entity {

    private static final Logger logger = LoggerFactory.getLogger(EntityImpl.class);

    /**
     * Upper name to relation list; an empty list is how a cleared relation is recorded, distinct
     * from a name that was never set.
     */
    private Map<String, List<RelationEntity>> relations = new HashMap<>();

    /**
     * The source must be an EntityImpl at runtime, or the cast throws ClassCastException; the
     * relation map is then shared, not copied.
     */
    public EntityImpl(Entity astEntity) {
        super(astEntity);
        this.relations = ((EntityImpl) astEntity).relations;
    }

    public EntityImpl(RecordEntity astEntity) {
        super(astEntity);
    }


    public EntityImpl(String recordcode) {
        super(recordcode);
    }

    @Override
    public void removeRelations(String upperName) {
        // Replaces any list with an empty one rather than removing the key, so the name is still
        // reported by getRelationStrucTitles and toJsonBuilder still removes it from the record
        // JSON.
        this.relations.put(upperName, new ArrayList<>());
    }

    @Override
    public void putRelationEntity(String upperName, String relationName, Entity entity) {
        // A null target is still recorded as a relation below; only the path and model-code setup
        // is skipped.
        if (entity != null) {
            ((EntityImpl) entity).setStructPath(this.getTitlePath());
            MetaModel structContainer = MetadataFacade.newFacade().getStructureContainer(entity.getTitlePath());
            // An unknown structure path is only logged; the target keeps no model code, but the
            // relation is still added.
            if (structContainer == null) {
                logger.warn("Wrong struc path:{}", entity.getTitlePath());
            } else {
                ((EntityImpl) entity).setModelCode(structContainer.getName());
            }
        }

        if (this.relations.get(upperName) == null) {
            this.relations.put(upperName, new ArrayList<>());
        }
        // Each name from the split gets its own RelationEntityImpl, so a string that splits into
        // two names adds two relations sharing one target entity.
        String[] relationNames = BaseTypeTransformUtil.transStrToArrayByvconnector(relationName);
        for (int i = 0; i < relationNames.length; i++) {
            RelationEntityImpl relationEntity = new RelationEntityImpl(this.getTitlePath(), upperName, relationNames[i]);
            relationEntity.setEntity(entity);
            this.relations.get(upperName).add(relationEntity);
        }
    }

    @Override
    public Set<String> getRelationStrucTitles() {
        return this.relations.keySet();
    }

    @Override
    public List<RelationEntity> getRelationEntities(String upperName) {
        return relations.get(upperName);
    }

    /**
     * Returns null when the upper name has no entry, and an empty list when the relation was
     * cleared; otherwise the targets' record codes in insertion order.
     */
    public List<String> getRelationCodes(String upperName) {
        List<RelationEntity> list;
        if ((list = getRelationEntities(upperName)) == null) {
            return null;
        } else {
            List<String> ret = new ArrayList<>();
            list.forEach(e -> ret.add(e.getEntity().getRecordCode()));
            return ret;
        }
    }

    @Override
    public String toJson() {
        JsonObjectBuilder builder = toJsonBuilder();
        return builder.toJsonString();
    }

    @Override
    public JSONObject toJSONObject() {
        JsonObjectBuilder builder =toJsonBuilder();
        return builder.getJson();
    }

    /**
     * Removing each relation key before appending drops any plain value the record JSON held under
     * that name, so a cleared relation ends up with no key at all.
     */
    private JsonObjectBuilder toJsonBuilder(){
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putAllJson(super.toJson());

        relations.forEach((k, list) -> {
            builder.removeKey(k);
            list.forEach(over -> builder.addToArray(k, over.toJson()));
        });
        return builder;
    }

    @Override
    public String toString() {
        // Printing or logging an instance serializes the whole record, relations included.
        return this.toJson();

    }


}
