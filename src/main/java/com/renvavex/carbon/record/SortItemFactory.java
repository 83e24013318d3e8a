/*
 * Collects sort items for a query. Each add or clear returns the factory for chaining, and
 * getSorted returns the list built so far.
 */
package com.renvavex.carbon.record;

import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.enun.SortDirection;

import java.util.List;

/**
 * Collects the sort items of a query, in the order they are added.
 */
public interface SortItemFactory {

    SortItemFactory addSortItem(String itemCode, SortDirection sortDirection);

    /**
     * Sorts by the item in the default direction.
     */
    SortItemFactory addSortItem(String itemCode);

    SortItemFactory addSortItem(SortItem sortItem);

    /**
     * Adds a whole list of sort items in one call.
     */
    SortItemFactory addAllSortItems(List<SortItem> sortItems);

    SortItemFactory clearSortItems();

    /**
     * @return the sort items added so far
     */
    List<SortItem> getSorted();
}
