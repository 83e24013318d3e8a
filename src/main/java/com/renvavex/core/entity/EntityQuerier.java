/*
 * Declares query operations over entities, records and relations. Plain queries take one
 * EntityQueryParam, and relation queries take an EntityRelationQueryParam. The WithSub variants
 * pair a master parameter with a slave parameter and a map of slave attributes.
 */
package com.renvavex.core.entity;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.carbon.entity.EntityRelationQueryParam;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.core.entity2.FlatRelationEntity;
import com.renvavex.core.criteria.FreeRelationPageQuery;

import java.util.Map;

public interface EntityQuerier {
    SortPageQuery<Entity> queryEntities(EntityQueryParam param);

    FreeRelationPageQuery queryReverseRelations(EntityRelationQueryParam param);

    SortPageQuery<FlatRelationEntity> queryRelatedEntities(EntityQueryParam param);

    FreeRelationPageQuery queryRelations(EntityRelationQueryParam param);

    /**
     * The master parameter is passed together with the slave parameter and its attribute map.
     * Results are typed as Entity, while queryRecordsWithSub returns RecordEntity.
     */
    SortPageQuery<Entity> queryEntitiesWithSub(
            EntityQueryParam masterParam, Map<String,Object> slaveAttributes, EntityQueryParam slaveParam
    );

    SortPageQuery<RecordEntity> queryRecords(EntityQueryParam param);

    SortPageQuery<RecordEntity> queryRecordsWithSub(
            EntityQueryParam masterParam, Map<String,Object> slaveAttributes, EntityQueryParam slaveParam
    );
}
