/*
 * Pairs a required relation name with an optional target entity. It serializes to the shape
 * Json2EntityBuilder reads back: the name under ".relation", followed by the entity's own fields.
 */
package com.renvavex.carbon.entity;

import com.renvavex.carboncore.convert.JsonObjectBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FreeRelationEntityImpl implements FreeRelationEntity {

    private String relationName;

    private Entity entity;

    private static Logger logger = LoggerFactory.getLogger(FreeRelationEntityImpl.class);

    public FreeRelationEntityImpl(String relationName) {
        // Only the name is required; the entity can be set later through setEntity.
        if (relationName == null) {
            throw new RuntimeException("构造函数之参数NULL指针异常");
        }
        this.relationName =relationName;
    }

    public FreeRelationEntityImpl(String relationName, Entity entity) {
        this(relationName);
        this.entity = entity;
    }

    public String getRelationName() {
        return this.relationName;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public String toJson() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        // With no entity the output contains only the ".relation" key; otherwise the entity's JSON
        // fields are merged after it.
        builder.putValue(".relation", relationName);
        if (entity != null){
            builder.putAllJson(entity.toJson());
        }
        return builder.toJsonString();
    }
}
