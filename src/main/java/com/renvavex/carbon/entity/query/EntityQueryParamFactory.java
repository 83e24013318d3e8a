/*
 * Collects the host part of an entity query: the condition factory for the host entities and an
 * ordered list of sort items. Sort items are added either by field name and direction or as ready
 * SortItem objects.
 */
package com.renvavex.carbon.entity.query;

import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.enun.SortDirection;

import java.util.List;

/**
 * Conditions and sort order of the host entities of a query.
 */
public interface EntityQueryParamFactory {

    EntityProConJunctionFactory getEntityProConJunctionFactory();

    EntityQueryParamFactory addSortItem(String fieldName, SortDirection direction);

    EntityQueryParamFactory addSortItem(SortItem sortItem);

    List<SortItem> getSortItems();
}
