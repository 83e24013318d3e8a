/*
 * Query on a relation between two models: a relation criterion, sort items for the left and right
 * side, a sort direction for the relation type, page settings, and conversion back to a
 * RelationQueryParam.
 */
package com.renvavex.core.query.criteria2;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.common.RelationQueryParam;
import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.core.dao.model.SortableItem;

import java.util.List;

public interface RelationQuery {
    List<SortableItem> getLeftSortItems();

    RelationQuery withPageParam(PageParam pageParam);

    SortableItem getRelationTypeSortDirection();

    List<SortableItem> getRightSortItems();

    BothRelationCriterion getRelationCriterion();

    PageParam getPageParam();

    String getHostModelCode();

    RelationQueryParam toRelationQueryParam();
}
