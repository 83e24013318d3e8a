/*
 * Contract for a record entity that also groups related entities by structure title;
 * putRelationEntity fills a group, removeRelations empties it, and the getters list the titles and
 * one title's RelationEntity items. toJSONObject renders the whole.
 */
package com.renvavex.carbon.entity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Set;

/**
 * A record entity together with the entities related to it, grouped by the title of the related
 * structure.
 */
public interface Entity extends RecordEntity {

    /**
     * Adds the entity under the structure title, once for each of the relation names joined in
     * relationName.
     */
    void putRelationEntity(String strucTitle, String relationName, Entity entity);

    /**
     * Drops the related entities under the structure title (the title stays, with none).
     */
    void removeRelations(String strucTitle);

    Set<String> getRelationStrucTitles();

    List<RelationEntity> getRelationEntities(String strucTitle);

    JSONObject toJSONObject();
}
