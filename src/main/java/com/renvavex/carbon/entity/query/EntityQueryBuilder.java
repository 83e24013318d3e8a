/*
 * Builds an entity query from two parts: the host conditions and sort order, set through the host
 * param factory, and the guest parameters, keyed by relation id. The parameters can be read as one
 * EntityQueryParam. They can also be turned into paged, sorted queries that return either full
 * entities or record entities.
 */
package com.renvavex.carbon.entity.query;

import com.renvavex.carbon.common.QueryParam;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.carbon.entity.RecordEntity;

import java.util.Map;

/**
 * Builds a query of entities of one structure: conditions on the host entities, and on the
 * entities of their relations (guests, by relation id).
 */
public interface EntityQueryBuilder {

    EntityQueryParamFactory getHostParamFactory();

    /**
     * Guest query parameters keyed by relation id.
     */
    Map<Long, QueryParam> getGuestParamMap();

    EntityQueryParam getEntityQueryParam();

    /**
     * Entities with their related entities.
     */
    SortPageQuery<Entity> getEntityQuery();

    /**
     * Entities without their related entities.
     */
    SortPageQuery<RecordEntity> getRecordEntityQuery();

    /**
     * As {@link #getRecordEntityQuery()}, with values for the host query's outer parameters and a
     * query for the guests.
     */
    SortPageQuery<RecordEntity> getRecordEntityQuery(Map<String, Object> hostOuterParamMap, EntityQueryParam guestQueryParam);
}
