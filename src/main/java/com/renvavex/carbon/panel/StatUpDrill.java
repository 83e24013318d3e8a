/*
 * Declares the drill-up call. It takes a StatUpDrillDTO and an entity query used as a filter, and
 * returns record entities wrapped in a SortPageQuery.
 */
package com.renvavex.carbon.panel;

import com.renvavex.carbon.common.StatUpDrillDTO;
import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.SortPageQuery;

/**
 * Drills from statistics up to the source entities they were made from.
 */
public interface StatUpDrill {

    SortPageQuery<RecordEntity> drillUp(StatUpDrillDTO statUpDrillDTO, EntityQueryParam filterQueryParam);
}
