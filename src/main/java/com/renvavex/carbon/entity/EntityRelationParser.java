/*
 * Reads an entity's relations once, at construction, into lookup maps keyed by each target's
 * "唯一编码" field value and by relation title joined with that code. It also records which relation
 * labels link to each code. Relations without a target entity are skipped. The getters only read
 * these maps, so later changes to the entity do not show up here. toJson writes each related code
 * with its comma-joined labels.
 */
package com.renvavex.carbon.entity;

import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.convert.JsonObjectBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityRelationParser {

    /**
     * Relation title to the codes of its targets; each collection is created by MapUtil the first
     * time its title is seen.
     */
    private Map<String, Collection<String>> relationCodes = new HashMap<>();

    /**
     * A code reached through several relation titles keeps only the entity added last.
     */
    private Map<String, Entity> entitiesByCode = new HashMap<String, Entity>();

    /**
     * The key is the relation title and the code concatenated with no separator, e.g. "owner" and
     * "T1" give "ownerT1"; both lookup methods build keys the same way.
     */
    private Map<String, Entity> entitiesByRelationAndCode = new HashMap<String, Entity>();

    /**
     * Labels for a code collect across every relation title that reaches it.
     */
    private Map<String, Collection<String>> labelsByCode = new HashMap<>();

    private Map<String, Collection<String>> labelsByRelationAndCode = new HashMap<>();


    private static Logger logger = LoggerFactory.getLogger(EntityRelationParser.class);

    public EntityRelationParser(Entity entity) {
        Set<String> relationNames = entity.getRelationStrucTitles();
        for (String name : relationNames) {
            List<RelationEntity> relations = entity.getRelationEntities(name);
            for (RelationEntity r : relations) {
                if (r.getEntity() == null) {
                    continue;
                }
                String code = r.getEntity().getStringValue("唯一编码");
                entitiesByCode.put(code, r.getEntity());
                entitiesByRelationAndCode.put(name + code, r.getEntity());
                // The label added is the relation name of this RelationEntity, not the relation
                // title being iterated.
                MapUtil.nullAddedHashSetGet(labelsByCode, code).add(r.getRelationName());
                MapUtil.nullAddedHashSetGet(labelsByRelationAndCode, name + code).add(r.getRelationName());
                MapUtil.nullAddedHashSetGet(relationCodes, name).add(code);
            }
        }
    }

    public Collection<String> getRelationNames() {
        return relationCodes.keySet();
    }

    /**
     * Returns null for a relation title that had no non-null targets.
     */
    public Collection<String> getRelatedCodes(String relationName) {
        return relationCodes.get(relationName);
    }

    public Collection<String> getRelatedCodes() {
        return entitiesByCode.keySet();
    }

    public Entity getRelatedEntity(String code) {
        return entitiesByCode.get(code);
    }

    public Collection<String> getRelatedLabels(String code) {
        return this.labelsByCode.get(code);
    }

    /**
     * Labels are added whenever a code is stored, so a known code has at least one, and
     * deleteCharAt drops the trailing comma; labels "a" and "b" give "a,b" in the collection's
     * iteration order.
     */
    public String getRelatedLabelStr(String code) {
        StringBuilder builder = new StringBuilder();
        this.labelsByCode.get(code).forEach(relationName -> {
            builder.append(relationName);
            builder.append(",");
        });
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }


    public Collection<String> getRelatedLabels(String relationName, String code) {
        return this.labelsByRelationAndCode.get(relationName + code);
    }

    /**
     * Works like the single-argument form but only counts labels reached through the given
     * relation title.
     */
    public String getRelatedLabelStr(String relationName, String code) {
        StringBuilder builder = new StringBuilder();
        this.labelsByRelationAndCode.get(relationName + code).forEach(ralationName -> {
            builder.append(ralationName);
            builder.append(",");
        });
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    public Entity getRelatedEntity(String relationName, String code) {
        return entitiesByRelationAndCode.get(relationName + code);
    }


    /**
     * format to json: each related code maps to its comma-joined relation labels
     */
    public String toJson() {
        // Keys come from labelsByCode, so every code looked up has labels to join.
        JsonObjectBuilder builder = new JsonObjectBuilder();
        labelsByCode.forEach((code, relations) -> {
            builder.putValue(code, this.getRelatedLabelStr(code));
        });
        return builder.toJsonString();
    }


}
